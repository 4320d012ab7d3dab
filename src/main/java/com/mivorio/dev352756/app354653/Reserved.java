package com.mivorio.dev352756.app354653;

/**
 * Empty placeholder class.
 */
public final class Reserved {

}
