package d;

/**
 * Marks a lazy value that is not initialized yet.
 */
final class m {
    static final m a = new m();

    private m() {
    }
}
