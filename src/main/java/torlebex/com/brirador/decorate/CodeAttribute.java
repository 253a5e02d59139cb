/*
 * Holds text styling for an index range, recording each style three ways: in its own fields, as
 * TextAttribute entries in a map, and as a bit flag per kind added. The add methods fill all three
 * together. The plain setters change only the fields, so initValue must be called afterwards to
 * push those fields into the map and the flags.
 */
package torlebex.com.brirador.decorate;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;

public class CodeAttribute {
    /**
     * Keys are TextAttribute constants and values the Color, Font or underline value; the map may
     * be one passed in and shared with the caller.
     */
    private HashMap map=new HashMap();
    private boolean isColorUp =false;
    private Font font;
    private Color forecolor,backcolor;
    private int startIndex=0,endIndex=0,startcharindex=0,endcharindex=0;
    /**
     * Bits set by the add methods are 0x1 foreground, 0x2 background, 0x4 font and 0x8 underline,
     * so foreground plus font gives 0x5; no method clears them.
     */
    private int m_isequel=0;
    private boolean underline =false;

    /**
     * Swaps the bounds when given in reverse, so (10, 4) stores start 4 and end 10; equal bounds
     * are kept as given.
     */
    public CodeAttribute(int startIndex, int endIndex) {
        if(startIndex<endIndex){
            this.startIndex=startIndex;
            this.endIndex=endIndex;
        }else
        {
            this.startIndex=endIndex;
            this.endIndex=startIndex;
        }
    }
    
    public CodeAttribute(HashMap map,int startIndex, int endIndex)
    {
        this.map=map;
        if(startIndex<endIndex){
            this.startIndex=startIndex;
            this.endIndex=endIndex;
        }else
        {
            this.startIndex=endIndex;
            this.endIndex=startIndex;
        }
        
    }
     /**
     * 添加字体颜色属性
     * @param c Color
     */

    public void addAttributeFOREGROUND(Color c){
        forecolor=c;
        m_isequel|=0x0001;
        map.put(TextAttribute.FOREGROUND,c);
    }
    /**
     * 添加字体背景颜色属性
     * @param c Color
     */

    public void addAttributeBACKGROUND(Color c){
        backcolor=c;
        m_isequel|=0x0002;
        map.put(TextAttribute.BACKGROUND,c);
    }
    /**
     * 添加字体属性
     * @param font Font
     */

    public void addAttributeFont(Font font){
      this.font=font;
      m_isequel |=0x0004;
      map.put(TextAttribute.FONT,font);
    }
    /**
     * 添加字体下画线
     */
    public void addAttributeFontUnderLine(){
      underline =true;
      m_isequel |=0x0008;
      map.put(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
    }
    /**
     * 清除文本的显示属性
     */
     public void Clearmap(){
       // Empties the map only; the style fields and the m_isequel bits keep their values.
       map.clear();
     }

     public int  getstartIndex(){
       return startIndex;
     }
     public int getendIndex(){
       return endIndex;
     }
     public int getEndcharindex() {
         return endcharindex;
     }

     public int getStartcharindex() {
         return startcharindex;
     }
     public Font getFont(){
       return font;
     }

     public Color getForecolor() {
         return forecolor;
     }
     public Color getBackcolor() {
         return backcolor;
     }
     public boolean isUnderline() {
         return underline;
     }
     public boolean IsColorUp(){
         return isColorUp;
     }
                public void setstartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setendIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setEndcharindex(int endcharindex) {
        this.endcharindex = endcharindex;
    }

    public void setStartcharindex(int startcharindex) {
        this.startcharindex = startcharindex;
    }

    public void setForecolor(Color forecolor) {
        this.forecolor = forecolor;
    }

    public void setBackcolor(Color backcolor) {
        this.backcolor = backcolor;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setIsColorUp(boolean isColorUp) {
        this.isColorUp = isColorUp;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }
    public void setAttributemap(HashMap map) {
        this.map = map;
    }

    public HashMap getAttributemap() {
        return map;
    }
    /**
     * Compares only which kinds of attribute were added, not their values, so a red and a blue
     * foreground count as equal; a non-CodeAttribute argument throws ClassCastException and null
     * throws NullPointerException.
     */
    public boolean equels(Object obj){
      CodeAttribute ca=(CodeAttribute)obj;
      if(m_isequel==ca.m_isequel)
        return true;
      else
        return false;
    }

    /**
     * Replays fields set through setters into the map and flags; calling it again just rewrites
     * the same entries and bits.
     */
    public void initValue(){
        if(font!=null){
          addAttributeFont(font);
        }
        if(forecolor!=null)
        addAttributeFOREGROUND(forecolor);
        if(backcolor!=null)
        addAttributeBACKGROUND(backcolor);
        if(underline)
          addAttributeFontUnderLine();
    }
}
