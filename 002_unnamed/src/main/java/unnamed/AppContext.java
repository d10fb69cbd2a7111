package unnamed;

/**
 * The program's shared state, handed to the components that are built with it.
 */
public final class AppContext {
}
