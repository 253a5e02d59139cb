/*
 * Declares an empty package-private class with no fields or methods.
 */
package torlebex.gui;

class TorlebexMainFrame$0 {}
