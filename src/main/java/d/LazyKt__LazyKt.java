/*
 * Declares an empty package-private class that sits between LazyKt and LazyKt__LazyJVMKt in the
 * inheritance chain.
 */
package d;

class LazyKt__LazyKt extends LazyKt__LazyJVMKt {
}
