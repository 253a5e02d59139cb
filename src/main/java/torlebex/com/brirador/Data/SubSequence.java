/*
 * A `Feature` subclass that adds an integer match array, a string ID and a match flag. Its `clone`
 * builds a new `SubSequence`, copying only position 0 of start and end along with the other
 * fields.
 */
package torlebex.com.brirador.Data;

import torlebex.com.brirador.project.Feature;

public class SubSequence extends Feature{

	private int[] match;
	private String ID;
	private boolean m_ismatch=false;
	
	public void setMatch(int[] match) {
		this.match = match;
	}
	public void setID(String id) {
		ID = id;
	}
	public void setIsmatch(boolean ismatch) {
		this.m_ismatch = ismatch;
	}
	public int[] getMatch() {
		return match;
	}
	public String getID() {
		return ID;
	}
	public boolean Ismatch() {
		return m_ismatch;
	}
	
	@Override
	public Object clone(){
		SubSequence ss=new SubSequence();
		ss.setStart(this.getStart(0));
		ss.setName(this.getName());
		ss.setEnd(this.getEnd(0));
		ss.setVisible(this.Visible());
		ss.setIsmatch(this.m_ismatch);
		// The match array is cloned, so changes to the copy's array do not affect this one.
		ss.setMatch((int[])this.match.clone());
		ss.setSequence(this.getSequence());
		ss.setID(this.getID());
		return ss;
	}
	
}
