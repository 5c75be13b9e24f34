package oblanex;

/**
 * An empty public class: it declares no members and keeps no state.
 */
public class SliceStore {
}
