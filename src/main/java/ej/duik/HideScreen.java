package ej.duik;

/**
 * A hidden screen, whose offscreen the platform opens and closes.
 */
public class HideScreen {
}
