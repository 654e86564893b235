package ej.duik;

/**
 * A keyboard of a device.
 */
public class Keyboard {
}
