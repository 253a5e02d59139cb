package torlebex.com.brirador.control;

import java.awt.Rectangle;

import torlebex.com.brirador.draw.SequenceRender;

/**
 * One undo or redo step of the canvas: copies of both strands' renderers and the border
 * rectangle they were laid out in.
 */
public class EditRecord {

	/**
	 * Fields are public and stay null until the caller fills them.
	 */
	public SequenceRender seq1;
	public SequenceRender seq2;
	public Rectangle bordRect;
}
