/*
 * Declares an empty package-private class with no fields or methods.
 */
package torlebex.com.brirador.gui;

class SequenceFrame$0
{
}
