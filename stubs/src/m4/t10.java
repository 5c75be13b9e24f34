// Stand-in for Google Mobile Ads (the mediation adapter holder): unused here.
package m4;

public class t10 {
}
