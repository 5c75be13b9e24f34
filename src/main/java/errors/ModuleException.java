/*
 * A checked exception that carries only a message, with no cause.
 */
package errors;

public class ModuleException extends Exception {
    public ModuleException(String message) {
        super(message);
    }
}
