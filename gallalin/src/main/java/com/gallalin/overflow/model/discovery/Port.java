package com.gallalin.overflow.model.discovery;

/**
 * The port a discovered service was found on.
 */
public class Port {

}
