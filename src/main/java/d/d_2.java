package d;

/**
 * A value computed on its first read.
 */
public interface d_2<T> {
    T getValue();
}
