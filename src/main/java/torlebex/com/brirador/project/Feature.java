/*
 * Holds one annotated region of a sequence: a name, a type stored as an identify number looked up
 * in a shared table, display settings, notes, and one or more sites kept as parallel start and end
 * lists. The single-value start and end setters collapse the lists to one site, while addSite,
 * removeSite and the indexed setters edit several sites. getLength sums the inclusive lengths of
 * all sites. setType maps a type name to its number case-insensitively, and clone copies the
 * fields into a new Feature with fresh lists.
 */
package torlebex.com.brirador.project;

import iubio.readseq.FeatureNote;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import torlebex.com.brirador.Data.Features;

public class Feature implements Cloneable {
    
    private String name = "";
    private String description = "";
    private String sequence = "";
    private int start = 0;
    private int end = 0;
    /**
     * Parallel with endList: index i of both lists describes one site, so the methods that add or
     * remove sites touch both lists.
     */
    protected ArrayList<Integer> startList = new ArrayList<Integer>();
    protected ArrayList<Integer> endList = new ArrayList<Integer>();
    /**
     * 1000 is also the value setType falls back to when no type name matches.
     */
    private int identify = Feature.IDENTIFY;
    private boolean visible = true;
    private ArrayList<FeatureNote> featureNotes = new ArrayList<FeatureNote>();
    private Color color = Color.GREEN;
    private int shapestyle = 1;
    private int linestyle = 0;
    private int height = 16;
    
    public static final String JOIN = "join";
    public static final String ORDER = "order";
    
    private static final int IDENTIFY = 1000;
    
    /**
     * Built once when the class loads and shared by all features; it maps identify numbers to type
     * names for setType and getType.
     */
    public static HashMap<Integer, String> IDEBTIFYTABLE = new Features().getIdentifyAndType();

    
    public void addFeauteNote(FeatureNote fn) {
        this.featureNotes.add(fn);
    }

    public int getStart(int index) {
        return ((Integer) this.startList.get(index)).intValue();
    }

    public int getEnd(int index) {
        return ((Integer) this.endList.get(index)).intValue();
    }

    public int getSiteCount() {
        return this.startList.size();
    }

    public void addSite(int start, int end) {
        this.startList.add(Integer.valueOf(start));
        this.endList.add(Integer.valueOf(end));
    }

    /**
     * Inserts at position site, shifting that site and every later one up by one index.
     */
    public void addSite(int site, int start, int end) {
        this.startList.add(site, Integer.valueOf(start));
        this.endList.add(site, Integer.valueOf(end));
    }

    /**
     * Stores the given list itself rather than a copy; the single start field is left unchanged.
     */
    public void setStart(ArrayList<Integer> startList) {
        this.startList = startList;
    }

    public void setEnd(ArrayList<Integer> endList) {
        this.endList = endList;
    }

    public int getEnd() {
        return this.end;
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public int getStart() {
        return this.start;
    }

    public String getSequence() {
        return this.sequence;
    }

    public int getIdentify() {
        return this.identify;
    }

    public ArrayList<FeatureNote> getFeatureNotes() {
        return this.featureNotes;
    }

    public Color getColor() {
        return this.color;
    }

    public int getShapestyle() {
        return this.shapestyle;
    }

    public int getLinestyle() {
        return this.linestyle;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean Visible() {
        return this.visible;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Also collapses endList to this one end, dropping the ends of any other sites.
     */
    public void setEnd(int end) {
        this.end = end;
        this.endList.clear();
        this.endList.add(Integer.valueOf(end));
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String name) {
    	 
    	// Linear scan that upper-cases both sides, so "cds" matches "CDS". If two ids share a type
    	// name, whichever key the HashMap yields first wins; name must not be null.
    	Iterator it = IDEBTIFYTABLE.keySet().iterator();
    	while(it.hasNext()){
    		Integer id = (Integer)it.next();
    		String type = IDEBTIFYTABLE.get(id).toString();
    		if(type.toUpperCase().equals(name.toUpperCase())){
    			this.identify = id;
    			return;
    		}
    	}
    	// No type name matched, so the feature falls back to the default identify.
    	this.identify = 1000;
    	
    }

    public void setStart(int start) {
        this.start = start;
        this.startList.clear();
        this.startList.add(Integer.valueOf(start));
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setShapestyle(int shapestyle) {
        this.shapestyle = shapestyle;
    }

    public void setLinestyle(int linestyle) {
        this.linestyle = linestyle;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns null when identify has no entry in the table.
     */
    public String getType() {
        return IDEBTIFYTABLE.get(Integer.valueOf(this.identify));
    }

    public static void main(String[] args) {
			Feature f = new Feature();
    }

    /**
     * Removes from both lists so the indices stay aligned; an out-of-range index throws.
     */
    public void removeSite(int index) {
        this.startList.remove(index);
        this.endList.remove(index);
    }

    public void setStart(int index, int value) {
        this.startList.set(index, Integer.valueOf(value));
    }

    public void setEnd(int index, int value) {
        this.endList.set(index, Integer.valueOf(value));
    }

    public String toString() {
        return this.name;
    }

    public Object clone() {
        Feature result = new Feature();
        // The int setter runs first to set the start field, and the list setter then replaces the
        // one-element list with a copy. In the other order, setStart(int) would clear the copied
        // list down to a single site.
        result.setStart(this.start);
        
        result.setStart((ArrayList)this.startList.clone());
        result.setEnd(this.end);
        result.setEnd((ArrayList)this.endList.clone());
        result.setIdentify(this.identify);
        result.setName(this.name);
        result.setVisible(this.visible);
        result.setDescription(this.description);
        result.setColor(this.color);
        result.setLinestyle(this.linestyle);
        result.setShapestyle(this.shapestyle);
        result.setHeight(this.height);
        result.setSequence(this.sequence);
        // The clone gets its own note list, but it holds the same FeatureNote objects.
        result.setFeatureNotes((ArrayList)this.featureNotes.clone());

        return result;
    }

    public void setFeatureNotes(ArrayList featurenotes) {
        this.featureNotes = featurenotes;
    }

    public int getLength() {
        int length = 0;
        for (int i = 0; i < getSiteCount(); i++) {
        	 // Each site counts both of its ends: sites 1..5 and 8..10 give 5 + 3 = 8.
        	 int j = this.endList.get(i).intValue()-this.startList.get(i).intValue()+1;
            length += j;
        }
        return length;
    }

}
