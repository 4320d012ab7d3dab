/*
 * The private constructor leaves InstanceHolder's static field as the one instance, built when the
 * holder initializes.
 */
package com.mivorio.dev352756.app354653;

public final class SingletonTwo {
	private SingletonTwo() {
    }

    static final class InstanceHolder {
        public static final SingletonTwo instance = new SingletonTwo();
    }
}
