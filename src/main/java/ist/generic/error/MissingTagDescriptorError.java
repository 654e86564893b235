package ist.generic.error;

/**
 * Raised when tag descriptors are in use and an element has none of its own.
 */
public class MissingTagDescriptorError extends RuntimeException {
}
