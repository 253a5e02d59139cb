/*
 * Prints and previews the sequence drawing page by page. Copies of the canvas's two sequence
 * renders are laid out once for the page's imageable area, which sets the total drawing height in
 * rect and the per-line heights in lineandheight. getShowPage then draws the lines in one page
 * band under a title header and above a page-number footer, keeps the full page in realImage and
 * returns a preview-sized copy. The preview frame renders pages on demand as the user steps
 * through them, and PagePrintable feeds the same pages to the PrinterJob, either every page or
 * only the one previewed.
 */
package torlebex.com.brirador.control;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

public class Printer {

    private PrinterJob pJob = PrinterJob.getPrinterJob();
    private PagePrintable pagePrintable = new PagePrintable();
    /**
     * One printer job and page format serve the preview, page setup and printing; pF starts as the
     * job's default page and is replaced by the page setup dialog.
     */
    private PageFormat pF = pJob.defaultPage();
    /**
     * seq1 is copied from getSequenceRender and seq2 from getCSeqenceRender; seq2 is drawn only
     * when the canvas reports a double strand.
     */
    private SequenceRender seq1;
    private SequenceRender seq2;
    private SeqDrawCanvas sdc;
    private SequenceFrame sframe;
    private PrintViewDialog pvd;
    /**
     * Height in pixels of each line, keyed by the 1-based line number as an Integer; taken from
     * the canvas after layout and read by getShowPage, which needs an entry for every line up to
     * seq1.getLineCount().
     */
    private HashMap lineandheight;
    /**
     * Full-resolution page from the latest getShowPage call; PagePrintable draws this onto the
     * printer graphics.
     */
    private Image realImage;
    /**
     * Set by initSequenceRender and null until then; its height over the per-page band gives the
     * page count.
     */
    private Rectangle rect;//整条序列图形的rect

    /**
     * Field initializers, including fontformat near the end of the class, run before this body, so
     * fontformat already exists here; its 12-point monospaced font measures the page number in the
     * footer.
     */
    public Printer(SequenceFrame sframe) {
        this.sframe = sframe;
        this.sdc = this.sframe.getSeqPanel().getSeqDrawCanvas();
        cloneRenders();
        fontformat.setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    /**
     * Copies the canvas renders as they are now; a new preview or print takes the edits made since
     * the last one.
     */
    private void cloneRenders() {
        this.seq1 = (SequenceRender) this.sdc.getSequenceRender().clone();
        this.seq2 = (SequenceRender) this.sdc.getCSeqenceRender().clone();
    }

    public void ShowPageFormatDialog() {
        // pageDialog hands back the original format if the user cancels, otherwise the new one.
        pF = pJob.pageDialog(pF); //弹出页面设置框

    }

    /**
     * The frame is built on first request, or again after it was closed since dispose clears pvd,
     * and the renders are cloned at that moment so the preview shows current edits.
     */
    public void ShowPrintViewDialog() {
        if (pvd == null) {
            cloneRenders();
            pvd = new PrintViewDialog();
        }
        pvd.setVisible(true);

    }

    /**
     * Prints every page through the system print dialog. The preview frame is created but not
     * shown, so its page count can be used; if its panel has never painted, the renders are laid
     * out here with the sequence frame's graphics, which sets rect for that count.
     */
    public void ShowPrinterDialog() {
        if (pvd == null) {
            cloneRenders();
            pvd = new PrintViewDialog();
        }
        if (pvd.IsInit() == false) {
            this.rect = this.initSequenceRender(sframe.getGraphics());
        }
        // Renders page 1 and discards the scaled copy; the call leaves realImage and the renders'
        // shown lines set before printing starts.
        this.getShowPage(0, (int) this.pF.getImageableHeight() - 32, 1);
        this.pagePrintable.setNumberOfPages(pvd.getAllPages());
        this.pagePrintable.setPageFormat(this.pF);
        this.pagePrintable.setPrintPageAll(true);
        pJob.setPageable(this.pagePrintable);
        // printDialog returns false when the user cancels, and then nothing is printed; a
        // PrinterException from print is dropped without notice.
        if (pJob.printDialog()) {
            try {
                pJob.print();
            } catch (PrinterException ex) {
            }
        }
    }

    public void ShowPageSetupDialog() {
        pF = pJob.pageDialog(pF); //弹出页面设置框
    }

    /**
     * Lays out both renders for the page width and returns the bounds of the whole drawing. Each
     * render gets the full imageable area as bounds and is built with features, translations and
     * sub-sequences; enzymes are built on seq1 only. The canvas's structPostion positions the two
     * renders together and returns the total height, and lineandheight is read from the canvas
     * only after it has run.
     */
    private Rectangle initSequenceRender(Graphics graphics) {
        this.seq1.initPart(0);
        this.seq2.initPart(0);
        this.seq1.initCodeAttribute(true);
        this.seq2.initCodeAttribute(true);
        double width = pF.getImageableWidth();
        double height = pF.getImageableHeight();
        Rectangle rect = new Rectangle(0, 0, (int) width, (int) height);
        this.seq1.setBounds(rect);
        this.seq2.setBounds(rect);
        this.seq1.initRender(graphics);
        this.seq2.initRender(graphics);
        this.seq1.StructureFeature(true);
        this.seq1.StructureEnzyme(true);
        this.seq1.StructureTranslation(true);
        this.seq1.StructureSubSequence(true);
        this.seq2.StructureFeature(true);
        this.seq2.StructureTranslation(true);
        this.seq2.StructureSubSequence(true);
        float offset = this.sdc.structPostion(seq1, seq2);
        this.lineandheight = this.sdc.getLineandheight();
        // Rectangle(width, height) places the origin at 0,0; only its height is read later, for
        // counting pages.
        Rectangle bordRect = new Rectangle(rect.width, (int) offset);
        return bordRect;
    }

    /**
     * Preview window: the draw panel in the centre shows one page scaled to imgwidth by imgheight,
     * and the bottom bar holds previous, current page, page count, next and print.
     */
    private class PrintViewDialog extends JFrame implements ComponentListener {

        private MyActionListener m_Listener = new MyActionListener();
        private JPanel topPanel = new JPanel();
        private JPanel leftPanel = new JPanel();
        private JPanel rightPanel = new JPanel();
        private JPanel buttonPanel = new JPanel();
        private ToolFactory toolFactory = new ToolFactory();
        /**
         * Current page, 1-based, read and written as an Integer by the buttons and by the resize
         * handler.
         */
        private JFormattedTextField cutPage = new JFormattedTextField(new Integer(1));
        private JLabel seperatorLabel = new JLabel("/");
        /**
         * Page count, refreshed from the draw panel on every paint; the next button clamps against
         * this value.
         */
        private JFormattedTextField allPage = new JFormattedTextField(new Integer(0));
        private JButton nextButton = this.toolFactory.createButton(MyResource.getString("printview.dialog.button.next.label"),
                MyResource.getString("printview.dialog.button.next.tooltip"),
                null,
                MyResource.getString("printview.dialog.button.next.mnemonic"),
                CMD_NEXT, m_Listener);
        private JButton previousButton = this.toolFactory.createButton(MyResource.getString("printview.dialog.button.previous.label"),
                MyResource.getString("printview.dialog.button.previous.tooltip"),
                null,
                MyResource.getString("printview.dialog.button.previous.mnemonic"),
                CMD_PREVIOUS, m_Listener);
        private JButton printButton = this.toolFactory.createButton(MyResource.getString("printview.dialog.button.print.label"),
                MyResource.getString("printview.dialog.button.print.tooltip"),
                null,
                MyResource.getString("printview.dialog.button.print.mnemonic"),
                CMD_PRINT, m_Listener);
        private DrawPanel dp = new DrawPanel(false);

        public PrintViewDialog() {
            this.setIconImage(this.toolFactory.createBufferedImage("general//SQ_16"));//default icon
            this.setTitle(MyResource.getString("printview.dialog.title"));
            this.setLayout(new BorderLayout());
            this.add(dp, BorderLayout.CENTER);
            topPanel.setPreferredSize(new Dimension(402, 20));
            leftPanel.setPreferredSize(new Dimension(20, 600));
            rightPanel.setPreferredSize(new Dimension(20, 600));
            buttonPanel.setPreferredSize(new Dimension(402, 40));
            this.add(topPanel, BorderLayout.NORTH);
            this.add(rightPanel, BorderLayout.EAST);
            this.add(leftPanel, BorderLayout.WEST);
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            buttonPanel.add(previousButton);
            buttonPanel.add(cutPage);
            cutPage.setPreferredSize(new Dimension(30, 20));
            cutPage.setHorizontalAlignment(JFormattedTextField.CENTER);
            allPage.setPreferredSize(new Dimension(30, 20));
            allPage.setHorizontalAlignment(JFormattedTextField.CENTER);
            buttonPanel.add(seperatorLabel);
            buttonPanel.add(allPage);
            buttonPanel.add(nextButton);
            buttonPanel.add(printButton);
            this.addComponentListener(this);
            this.add(buttonPanel, BorderLayout.PAGE_END);
            this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            this.setSize(new Dimension(500, 700));
            this.setLocationRelativeTo(TorlebexMainFrame.MainFrame);
        }

        /**
         * super.paint paints the draw panel first, so its first paint has set rect before the
         * count is computed from it.
         */
        public void paint(Graphics g) {
            super.paint(g);
            this.allPage.setValue(this.dp.getAllPage());
        }

        public int getAllPages() {
            return this.dp.getAllPage();
        }

        public boolean IsInit() {
            return dp.m_isInit;
        }

        /**
         * Clearing pvd makes the next preview or print request build a new frame and clone the
         * renders again.
         */
        public void dispose() {
            super.dispose();
            pvd = null;
        }

        /**
         * Rescales the preview to the frame: imgheight is the frame height less 100, and imgwidth
         * follows the imageable aspect ratio. Integer arithmetic multiplies before dividing, so a
         * 700-pixel-high frame with a 468 by 648 imageable area gives imgheight 600 and imgwidth
         * 700*468/648 = 505.
         */
        public void componentResized(ComponentEvent e) {
            imgheight = getHeight() - 100;
            imgwidth = getHeight() * (int) pF.getImageableWidth() / (int) pF.getImageableHeight();
            this.leftPanel.setSize(new Dimension((this.getWidth() - imgwidth) / 2, 600));
            this.rightPanel.setSize(new Dimension((this.getWidth() - imgwidth) / 2, 600));
            dp.setBounds((this.getWidth() - imgwidth) / 2, dp.getY(), dp.getWidth(), dp.getHeight());
            // Before the first layout there is no page to redraw; afterwards the current page is
            // rendered again because getShowPage scales to the new imgwidth and imgheight.
            if (this.dp.m_isInit) {
                Integer cpindex = (Integer) this.cutPage.getValue();
                this.cutPage.setValue(cpindex);
                int height = (int) pF.getImageableHeight() - 32;
                int start = height * (cpindex - 1);
                int end = height * (cpindex);
                this.dp.setImage(getShowPage(start, end, cpindex));
                this.dp.repaint();
            }
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }

        private class MyActionListener implements ActionListener {

            public void actionPerformed(ActionEvent e) {
                // Steps forward and clamps at the page count. Each page covers a band of imageable
                // height minus 32 pixels, so with a 648-pixel imageable height page 3 covers
                // drawing rows 1232 to 1848.
                if (e.getActionCommand().equals(CMD_NEXT)) {
                    Integer cpindex = (Integer) cutPage.getValue();
                    cpindex += 1;
                    Integer allpage = (Integer) allPage.getValue();
                    if (cpindex > allpage) {
                        cpindex = allpage;
                    }
                    cutPage.setValue(cpindex);
                    int height = (int) pF.getImageableHeight() - 32;
                    int start = height * (cpindex - 1);
                    int end = height * (cpindex);
                    dp.setImage(getShowPage(start, end, cpindex));
                    dp.repaint();
                }
                // Steps back and clamps at page 1.
                if (e.getActionCommand().equals(CMD_PREVIOUS)) {
                    Integer cpindex = (Integer) cutPage.getValue();
                    cpindex -= 1;
                    if (cpindex < 1) {
                        cpindex = 1;
                    }
                    cutPage.setValue(cpindex);
                    int height = (int) pF.getImageableHeight() - 32;
                    int start = height * (cpindex - 1);
                    int end = height * (cpindex);
                    dp.setImage(getShowPage(start, end, cpindex));
                    dp.repaint();
                }
                // Prints only the page shown: print-all is off and cutpage carries the current
                // page, so PagePrintable renders just that one.
                if (e.getActionCommand().equals(CMD_PRINT)) {
                    pagePrintable.setNumberOfPages((Integer) allPage.getValue());
                    pagePrintable.setPageFormat(pF);
                    pagePrintable.setPrintPageAll(false);
                    pagePrintable.setCutPage((Integer) cutPage.getValue());
                    pJob.setPageable(pagePrintable);
                    try {
                        pJob.print();
                    } catch (PrinterException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Preview page size in pixels, shared by the draw panel, the resize handler and getShowPage,
     * which scales every page to it.
     */
    private int imgwidth = 400;
    private int imgheight = 600;

    /**
     * Shows the current preview page; its first paint also runs the layout that the page count and
     * page rendering depend on.
     */
    private class DrawPanel extends JPanel {

        private Image img = null;
        /**
         * Whether this panel has run initSequenceRender; the resize handler and IsInit read it.
         */
        private boolean m_isInit = false;

        public DrawPanel(boolean init) {
            m_isInit = init;
        }

        public void setInit(boolean m_isInit) {
            this.m_isInit = m_isInit;
        }

        public void paint(Graphics g) {
            // One extra pixel each way leaves room for the border rectangle drawn at imgwidth and
            // imgheight.
            this.setSize(imgwidth + 1, imgheight + 1);

            // Lays out with the panel's own graphics on first paint and stores the drawing bounds
            // in the outer rect.
            if (m_isInit == false) {
                rect = initSequenceRender(g);
                m_isInit = true;
            }
            // Page 1 is rendered lazily; the buttons and resizing replace the image later.
            if (this.img == null) {
                img = getShowPage(0, (int) pF.getImageableHeight() - 32, 1);
            }
            if (m_isInit) {
                g.drawImage(this.img, 0, 0, this);
                g.setColor(Color.darkGray);
                g.drawRect(0, 0, imgwidth, imgheight);//画边框
            }
        }

        public void setImage(Image img) {
            this.img = img;
        }

        public Image getImage() {
            return this.img;
        }

        /**
         * Ceiling of the drawing height over the page band of imageable height minus 32. With a
         * 616 band, a drawing 1300 high leaves remainder 68 and gives 2 + 1 = 3 pages, while one
         * exactly 1232 high gives 2. Reads rect, so a layout must have run.
         */
        public int getAllPage() {
            int pageindex = 0;
            if ((int) rect.getHeight() % ((int) pF.getImageableHeight() - 32) != 0) {
                pageindex = (int) (rect.getHeight() / (pF.getImageableHeight() - 32));
                pageindex++;
            } else {
                pageindex = (int) (rect.getHeight()
                        / (pF.getImageableHeight() - 32));
            }
            return pageindex;
        }
    }

    /**
     * Serves as its own Printable for every page and returns one PageFormat for all; its pF
     * shadows the outer field and is set before each print, while getShowPage still reads the
     * outer pF.
     */
    private class PagePrintable implements Pageable, Printable {

        private int cutpage;
        private int allpage;
        private PageFormat pF;
        private boolean m_isPrintPageAll = false;

        public PagePrintable() {
        }

        public void setPrintPageAll(boolean m_print) {
            this.m_isPrintPageAll = m_print;
        }

        public void setPageFormat(PageFormat pF) {
            this.pF = pF;
        }

        public int getNumberOfPages() {
            return allpage;
        }

        public PageFormat getPageFormat(int pageIndex)
                throws IndexOutOfBoundsException {
            return pF;
        }

        public Printable getPrintable(int pageIndex)
                throws IndexOutOfBoundsException {
            return this;
        }

        public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
            // pageIndex is 0-based, so with a 616-pixel band index 1 covers drawing rows 616 to
            // 1232. realImage spans the whole paper, margins included, so it is drawn at the page
            // origin.
            if (this.m_isPrintPageAll) {
                int height = (int) pF.getImageableHeight() - 32;
                int start = height * pageIndex;
                int end = height * (pageIndex + 1);
                // Builds page pageIndex + 1 with getShowPage, then draws the full-resolution image
                // it leaves in realImage.
                getShowPage(start, end, pageIndex + 1);
                graphics.drawImage(realImage, 0, 0, null);
                // The page is drawn before this test, and NO_SUCH_PAGE is returned only when
                // pageIndex exceeds allpage.
                if (pageIndex > this.allpage) {
                    return Printable.NO_SUCH_PAGE;
                } else {
                    return Printable.PAGE_EXISTS;
                }
            } else {
                // Single-page mode renders cutpage once; then cutpage is moved past allpage, so
                // every later call returns NO_SUCH_PAGE and only that page prints.
                int height = (int) pF.getImageableHeight() - 32;
                int start = height * (cutpage - 1);
                int end = height * (cutpage);
                // Past the count, the previously rendered page is drawn but reported as missing.
                if (cutpage > allpage) {
                    graphics.drawImage(realImage, 0, 0, null);
                    return Printable.NO_SUCH_PAGE;
                } else {
                    getShowPage(start, end, cutpage);
                    graphics.drawImage(realImage, 0, 0, null);
                    cutpage = allpage + 1;
                    return Printable.PAGE_EXISTS;
                }
            }
        }

        public void setNumberOfPages(int allpage) {
            this.allpage = allpage;
        }

        public void setCutPage(int cutpage) {
            this.cutpage = cutpage;
        }
    }
    private FontFormat fontformat = new FontFormat();
    private static final String CMD_NEXT = "cmd.next";
    private static final String CMD_PREVIOUS = "cmd.previous";
    private static final String CMD_PRINT = "cmd.print";

    /**
     * Renders one page: drawing rows start to end go into a content image of imageable width by
     * imageable height minus 32, which is then placed on a white paper-sized image with a header
     * and footer. The paper-sized image is kept in realImage for printing and a copy scaled to
     * imgwidth by imgheight is returned for the preview; pageindex only feeds the footer text.
     * Needs lineandheight from initSequenceRender.
     */
    public Image getShowPage(int start, int end, int pageindex) {
        BufferedImage bufferedImage = new BufferedImage((int) pF.getWidth(), (int) pF.getHeight(), BufferedImage.TYPE_INT_RGB);
        BufferedImage bImage = new BufferedImage((int) pF.getImageableWidth(), (int) pF.getImageableHeight() - 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g1 = bImage.createGraphics();
        Graphics2D g2 = (Graphics2D) bufferedImage.createGraphics();
        // This rectangle is taller than the content image; drawing outside an image is discarded,
        // so the fill just whitens the whole content area.
        Rectangle rect = new Rectangle(0, 0, (int) pF.getImageableWidth(), (int) pF.getImageableHeight());
        g1.setPaint(Color.white);
        g1.fill(rect);
        float startY = 0;
        ArrayList showline = new ArrayList();
        for (int i = 1; i <= this.seq1.getLineCount(); i++) {
            Float lineheight = (Float) this.lineandheight.get(i);
            if (end < startY) {
                break;
            }
            startY += lineheight;
            if (start > startY + lineheight) {
                continue;
            } else {
                showline.add(i);
            }
        }
        // Shifting by -start maps drawing row start to the top of the content image; the shift is
        // undone afterwards.
        g1.translate(0, -start);
        this.seq1.setShowLine(showline);
        this.seq2.setShowLine(showline);
        // Features go down before the sequence text; seq2's features and text appear only for a
        // double-strand canvas.
        this.seq1.drawAllFeatures(g1, true);
        this.seq2.drawAllFeatures(g1, this.sdc.HasDoubleStrand());
        this.seq1.draw(g1);
        if (this.sdc.HasDoubleStrand()) {
            this.seq2.draw(g1);
        }
        g1.translate(0, start);
        rect = new Rectangle(0, 0, (int) pF.getWidth(), (int) pF.getHeight());
        g2.setPaint(Color.white);
        g2.fill(rect);
        // The content sits 20 pixels below the imageable top, leaving room for the title at
        // baseline +17 and the rule at +19.
        g2.drawImage(bImage, (int) pF.getImageableX(), (int) pF.getImageableY() + 20, null);
        g2.setFont(new Font("Monospaced", Font.PLAIN, 16));
        g2.setColor(Color.black);
        g2.drawString(sframe.getTitle() + "(" + this.seq1.getSequence().getLength() + "bp)", (int) pF.getImageableX(),
                (int) pF.getImageableY() + 17);
        g2.setStroke(new BasicStroke(1.0f));
        g2.drawLine((int) pF.getImageableX(), (int) pF.getImageableY() + 19,
                (int) pF.getImageableX() + (int) pF.getImageableWidth(),
                (int) pF.getImageableY() + 19);
        g2.setFont(new Font("Monospaced", Font.PLAIN, 12));
        g2.setStroke(new BasicStroke(1.0f));
        // The footer rule sits 12 pixels above the imageable bottom, the strip the page number's
        // baseline falls in.
        g2.drawLine((int) pF.getImageableX(),
                (int) pF.getImageableY() + (int) pF.getImageableHeight() - 12,
                (int) pF.getImageableX() + (int) pF.getImageableWidth(),
                (int) pF.getImageableY() + (int) pF.getImageableHeight() - 12);
        // The page number is centred: with a 468-wide area and a 24-pixel string it starts at
        // imageable x + 222.
        String pageStr = "-" + pageindex + "-";
        int strwidth = this.fontformat.getCharsWidth(pageStr);

        g2.drawString(pageStr, (int) pF.getImageableX() + ((int) pF.getImageableWidth() - strwidth) / 2, (int) pF.getImageableY() + (int) pF.getImageableHeight());
        // realImage keeps the unscaled page; the returned copy is what the preview shows.
        this.realImage = bufferedImage;
        Image img = bufferedImage.getScaledInstance(imgwidth, imgheight, Image.SCALE_DEFAULT);
        return img;
    }

    public static void main(String[] args) {
        new Printer(null);
    }
}
