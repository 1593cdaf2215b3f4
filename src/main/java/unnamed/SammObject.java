package unnamed;

/**
 * An object of the drawing library: shape, bitmap, text or image.
 */
public abstract class SammObject {
}
