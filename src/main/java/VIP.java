/*
 * An applet in which the user draws a polygon with the mouse, closes it with the right button, and
 * then drags a viewpoint inside it. init builds the screen, its three layers, the shared data
 * (pol, p, vis), the input handlers and the symbol bar. start prepares painting. handleEvent
 * routes screen input events, and action routes toolbar commands. After each change to pol or p, a
 * CalcAndPaint worker holding the same pol, p and vis objects is asked through docalc to
 * recompute. An APlayer made on demand replays the algorithm's steps on protlayer.
 */
import valvadex.awt.FileDlg;
import valvadex.awt.Hint;
import valvadex.awt.MessageBox;
import valvadex.awt.SymbolBar;
import valvadex.io.ObjectContainer;
import valvadex.lang.OList;
import valvadex.x.InputDragXPoint;
import valvadex.x.InputDragXPolygon;
import valvadex.x.InputLine;
import valvadex.x.InputRightButton;
import valvadex.x.InputZoom;
import valvadex.x.Layer;
import valvadex.x.Screen;
import valvadex.x.XEvent;
import valvadex.x.XGraphics;
import valvadex.x.XPainter;
import valvadex.x.XPoint;
import valvadex.x.XPolygon;
import valvadex.x.XProperties;
import valvadex.x.XSegment;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;

public class VIP extends Applet {

    /**
     * Holds protlayer, xlayer and pollayer; handleEvent brackets each event with its
     * collectRefreshs and doRefreshs.
     */
    public Screen scr;
    /**
     * xlayer holds the visibility polygon and the viewpoint, pollayer the input polygon, and
     * protlayer the replay drawing.
     */
    public Layer xlayer, pollayer, protlayer;
    public Image Background, VIP_logo;
    public XGraphics xg;

    /**
     * The polygon being edited; it stays open while vertices are entered and is closed on
     * switching to point input.
     */
    public XPolygon pol;
    /**
     * Filled through calc; it is cleared whenever the polygon is dragged, so a stale result is not
     * shown.
     */
    public XPolygon vis;
    public XPoint p;

    /**
     * Holds the same pol, p and vis objects as this applet, so any change here is seen by the next
     * docalc.
     */
    public CalcAndPaint calc;
    /**
     * Stays null until a replay button is pressed with a usable viewpoint, and is dropped again
     * after every edit.
     */
    public APlayer protocol = null;

    public XProperties layout_pol, layout_vis, layout_p, layout_replay;
    public InputLine input_line;
    public InputZoom zoom_rect;
    public InputRightButton input_rbutton;
    public InputDragXPoint input_point;
    public InputDragXPolygon input_polygon;

    public OList Zoom_History;

    /**
     * Toolbar button indices; the symbol bar delivers them as the Integer in e.arg, and action
     * switches on them.
     */
    public static final int  NEW        = 0;
    public static final int  OPEN       = 1;
    public static final int  SAVE       = 2;
    public static final int  NETOPEN    = 3;
    public static final int  NETSAVE    = 4;
    public static final int  ZOOM       = 5;
    public static final int  PROPERTIES = 6;
    public static final int  HELP       = 7;
    public static final int  START      = 8;
    public static final int  BACK       = 9;
    public static final int  PLAY       = 10;
    public static final int  NEXT       = 11;
    public static final int  END        = 12;
    public static final int  STOP       = 13;
    public SymbolBar symbolbar;
    public Hint hint;

    /**
     * Values for setInputMode, each of which enables a different set of input handlers.
     */
    public static final int INPUT_POLYGON = 1;
    public static final int INPUT_POINT   = 2;
    public static final int INPUT_ZOOM    = 3;

//********************************BUTTONSTATES

    public static final int REC_OFF   = 0;
    public static final int REC_START = 1;
    public static final int REC_END   = 2;
    public static final int REC_PLAY  = 3;

    /**
     * The recording state last applied by ButtonState; it starts at -1 so that the first call
     * always applies its state.
     */
    private int bstate = -1;
//********************************PROTOKOLL

    private boolean checkProt() {
        // Returns true when a protocol already exists or can be made now; every replay command
        // tests this first, so protocol is never used while null.
        boolean ret = true;
        if (protocol == null) {
            // A protocol is created lazily, and only when the viewpoint is shown and not outside
            // the polygon; otherwise the replay buttons have nothing to act on.
            if (xlayer.find(p).visible && pol.locate(p) != XPolygon.POINT_OUTSIDE) {
                protocol = new APlayer(scr,protlayer,pol,p,vis);
                protocol.applet = this;
                protocol.open();
            } else {
                ret = false;
            }
        }
        return ret;
    }
    public void stop() {
    }
    /**
     * Builds a fixed 32-vertex polygon, places the viewpoint, switches to point input and starts a
     * calculation, much as a loaded scene is set up.
     */
    private void startinit() {
        _initPoint(-218, -90);
        _initPoint(-218, -58);
        _initPoint(-53, -58);
        _initPoint(-53, -116);
        _initPoint(-1, -116);
        _initPoint(-1, 6);
        _initPoint(100, 6);
        _initPoint(100, 86);
        _initPoint(10, 86);
        _initPoint(10, 39);
        _initPoint(-88, 39);
        _initPoint(-88, 93);
        _initPoint(-137, 93);
        _initPoint(-137, 188);
        _initPoint(-73, 188);
        _initPoint(-73, 129);
        _initPoint(-28, 129);
        _initPoint(-28, 256);
        _initPoint(-200, 256);
        _initPoint(-200, 145);
        _initPoint(-228, 145);
        _initPoint(-228, 180);
        _initPoint(-255, 180);
        _initPoint(-255, 102);
        _initPoint(-234, 102);
        _initPoint(-234, -37);
        _initPoint(-262, -37);
        _initPoint(-262, -126);
        _initPoint(-188, -126);
        _initPoint(-188, -70);
        _initPoint(-210, -70);
        _initPoint(-210, -90);

        // The point lies between x -218 and -210, about 0.015 above the closing edge from
        // (-210,-90) to (-218,-90), so the three tests below print how locate and in classify a
        // point this close to the boundary.
        p.move(-213.268722, -89.9848022);

        if (pol.locate(p) != XPolygon.POINT_ON_EDGE) {
            System.out.println("Richtig");
        }
        if (pol.in(p)) {
            System.out.println("FALSCH");
        }
        if (pol.locate(p) == XPolygon.POINT_INSIDE) {
            System.out.println("Das ist auch FALSCH");
        }
        setInputMode(INPUT_POINT);
        calc.docalc();
    }
    /**
     * Leaves any protocol in place; the NEW command calls clearProt after this.
     */
    public void reset() {
        pol.clear();
        pol.closed = false;
        vis.clear();
        setInputMode(INPUT_POLYGON);
        scr.refresh();
    }
    /**
     * Enables only the replay buttons that make sense in state i. REC_OFF disables all six.
     * REC_START leaves START and BACK off. REC_END leaves END and NEXT off. REC_PLAY enables all.
     * A repeated state returns at once with no repaint, and an unknown value changes nothing,
     * bstate included.
     */
    public void ButtonState(int i) {
        if (i == bstate) return;
        switch (i) {
            case REC_OFF:
                symbolbar.disable(PLAY);
                symbolbar.disable(STOP);
                symbolbar.disable(START);
                symbolbar.disable(END);
                symbolbar.disable(BACK);
                symbolbar.disable(NEXT);
                bstate = i;
                symbolbar.repaint();
                break;
            case REC_START:
                symbolbar.enable(PLAY);
                symbolbar.enable(STOP);
                symbolbar.disable(START);
                symbolbar.enable(END);
                symbolbar.disable(BACK);
                symbolbar.enable(NEXT);
                bstate = i;
                symbolbar.repaint();
                break;
            case REC_END:
                symbolbar.enable(PLAY);
                symbolbar.enable(STOP);
                symbolbar.enable(START);
                symbolbar.disable(END);
                symbolbar.enable(BACK);
                symbolbar.disable(NEXT);
                bstate = i;
                symbolbar.repaint();
                break;
            case REC_PLAY:
                symbolbar.enable(PLAY);
                symbolbar.enable(STOP);
                symbolbar.enable(START);
                symbolbar.enable(END);
                symbolbar.enable(BACK);
                symbolbar.enable(NEXT);
                bstate = i;
                symbolbar.repaint();
                break;
            default:
        }
    }
    /**
     * Appends one vertex to pol, in the order of the calls.
     */
    private void _initPoint(double x, double y) {
        pol.add(x, y);
    }
    /**
     * PROPERTIES is disabled in every mode.
     */
    public void setInputMode(int mode) {
        symbolbar.disable(PROPERTIES);
        switch (mode) {
        // Starts a fresh polygon: clears it, hides the viewpoint, turns off saving and zoom, and
        // switches the replay buttons off.
        case INPUT_POLYGON:
            input_line.enabled = true;
            input_line.reset();
            zoom_rect.enabled = false;
            input_point.enabled = false;
            input_polygon.enabled = false;
            input_rbutton.enabled = true;
            pol.closed = false;
            pol.clear();
            xlayer.hide(p);
            symbolbar.disable(SAVE);
            symbolbar.disable(NETSAVE);
            symbolbar.disable(ZOOM);
            ButtonState(REC_OFF);
            break;
        // Closes the polygon and marks it dirty so it is redrawn closed; shows the viewpoint and
        // enables saving and zoom.
        case INPUT_POINT:
            input_line.enabled = false;
            zoom_rect.enabled  = false;
            input_point.enabled = true;
            input_polygon.enabled = true;
            input_rbutton.enabled = false;
            pol.closed = true;
            pol.dirty = true;
            xlayer.show(p);
            symbolbar.enable(SAVE);
            symbolbar.enable(NETSAVE);
            symbolbar.enable(ZOOM);
            break;
        // Only swaps the input handlers; the polygon, the point and the button states stay as they
        // were, so INPUT_POINT can later be restored.
        case INPUT_ZOOM:
            input_line.enabled = false;
            input_point.enabled= false;
            input_polygon.enabled = false;
            input_rbutton.enabled = false;
            zoom_rect.enabled  = true;
            break;
        }
    }
    public void destroy() {
        // the calculation thread started by init ends when interrupted
        calc.interrupt();
    }
    /**
     * Converts the polygon's bounding rectangle to pixels, pads it by ra on every side and zooms
     * to it. For example, a box at (50,40) of size 200x100 becomes (40,30) with size 220x120.
     */
    private void focusPolygon() {
        Rectangle r = xg.getRect(pol.getRect(xg.getXRect()));
        int ra = 10;
        r.reshape(r.x-ra,r.y-ra,r.width+2*ra,r.height+2*ra);
        xg.zoomSym(xg.getXRect(r));
    }
    /**
     * Dropping the protocol makes the next replay command build a new one from the current pol and
     * p. It is called after every edit to either of them.
     */
    private void clearProt() {
        if (protocol != null) {
            protocol.close();
            protocol = null;
        }
    }
    /**
     * Undoes replayLook: restores the polygon's normal colours, shows vis again and unfreezes the
     * screen.
     */
    public void normalLook() {
        ((XPainter)pollayer.find(pol)).layout = layout_pol;
        pol.dirty = true;
        xlayer.show(vis);
        scr.unfreeze();
    }
    /**
     * Greys the polygon through its painter's layout, marks it dirty so the new colours are drawn,
     * and hides vis while steps are shown.
     */
    public void replayLook() {
        ((XPainter)pollayer.find(pol)).layout = layout_replay;
        pol.dirty = true;
        xlayer.hide(vis);
        scr.freeze(1);
    }
    /**
     * Runs on each start. The screen is re-initialised, and all three layers share one XGraphics,
     * so they use the same coordinate transform and zoom.
     */
    public void start() {
        scr.init();
        scr.clearBackground(new Color(0, 0, 128));
        scr.tileBackground(Background, new Rectangle(0, 0, 100, 100));
        xg = xlayer.newXGraphics();
        pollayer.setXGraphics(xg);
        protlayer.setXGraphics(xg);
        symbolbar.moveRightBorder(START);
        // add the separators only on the first start
        if (symbolbar.countSeparators() == 0) {
            symbolbar.addSeparatorRight(HELP);
            symbolbar.addSeparatorLeft(START);
        }
        scr.paint();
        repaint();
    }
    /**
     * Reads the keys written by packContainer. Without a polygon nothing changes; a missing point
     * keeps the current p. The polygon is loaded first, so focusPolygon zooms to the new polygon
     * before point mode closes it. The old protocol is dropped before the recalculation.
     */
    private void unpackContainer(ObjectContainer OC) {
        XPolygon ppol = (XPolygon) OC.get("Polygon");
        XPoint pp = (XPoint) OC.get("Sichtpunkt");
        if (ppol != null) {
            pol.copy(ppol);
            if (pp != null) p.copy(pp);
            focusPolygon();
            input_point.setTargetPoint(p);  
            setInputMode(INPUT_POINT);
            clearProt();
            scr.freeze(pollayer);
            calc.docalc();
            scr.paint();
        }
    }
    /**
     * Sets the pressed state of the PLAY on-off button.
     */
    public void setPlayButton(boolean press) {
        symbolbar.press(PLAY,press);
    }
    /**
     * Unlike clearProt, keeps the protocol object and only pauses and empties it, then shows vis
     * again.
     */
    private void stopProt() {
        if (protocol != null) {
            protocol.pause();
            protocol.clear();
            xlayer.show(vis);
        }
    }
    /**
     * The key names must match those read in unpackContainer.
     */
    private void packContainer(ObjectContainer OC) {
        OC.add("Polygon", pol);
        OC.add("Sichtpunkt", p);
    }
    /**
     * Only events from the symbol bar are handled. It returns true for NEW, OPEN, SAVE and ZOOM,
     * and false for every other command.
     */
    public boolean action(Event e, Object target) {
            FileDialog fd;
            URL         u;
            String      s;
            ObjectContainer OC;
            boolean ret = false;

        if (e.target == symbolbar) {
            switch ((Integer)e.arg) {
            case NEW:
                ret = true;
                reset();
                scr.unfreeze();
                setInputMode(INPUT_POLYGON);
                clearProt();
                scr.paint();
                break;
            case VIP.OPEN:
                ret = true;
                OC = new ObjectContainer();
                // A new Frame serves as the dialog's parent; it is disposed of once show returns.
                fd = new FileDialog(new Frame(),"Open scene",FileDialog.LOAD);
                fd.setFile("*.scene");
                fd.show();
                // the dialog's own frame is released once the dialog has answered
                ((Frame)fd.getParent()).dispose();
                OC.load(fd.getDirectory(),fd.getFile());
                unpackContainer(OC);
                repaint();
                break;
            case VIP.SAVE:
                ret = true;
                OC = new ObjectContainer();
                packContainer(OC);
                fd = new FileDialog(new Frame(),"Save scene",FileDialog.SAVE);
                fd.setFile("*.scene");
                fd.show();
                ((Frame)fd.getParent()).dispose();
                String ss =  fd.getFile();
                // A name ending in ".*.*" loses those four characters; for example "room.*.*"
                // becomes "room".
                if (ss != null && ss.endsWith(".*.*")) ss = ss.substring(0,ss.length()-4);
                OC.save(fd.getDirectory(),ss);
                repaint();
                break;
            case VIP.NETOPEN:
                // Derives a scenes folder beside the applet's page; for example a document file
                // "/a/vip/index.html" gives "/a/vip/scenes/" on the same host and port.
                u = getDocumentBase();
                s = u.getFile();
                s = s.substring(0,s.lastIndexOf("/")+1) + "scenes/";
                try {
                    u = new URL(u.getProtocol(),u.getHost(),u.getPort(),s);
                    FileDlg fo = new FileDlg("Open scene", FileDlg.NETLOAD, u, null);
                    fo.addFileType("VIP Scene-Files", ".scene");
                    fo.addFileType("All files", "");
                    fo.setExtension();
                    fo.execute();
                    if (fo.ok()) {
                        // The chosen directory and file name replace the path of the base URL;
                        // protocol, host and port are kept.
                        u =  new URL(u.getProtocol(), u.getHost(), u.getPort(),
                            fo.getDirectory()+fo.getFile());
                        OC = new ObjectContainer();
                        OC.load(u);
                        unpackContainer(OC);
                    }
                } catch (MalformedURLException mexc) {}
                repaint();
                break;
            case VIP.NETSAVE :
                u = getDocumentBase();
                s = u.getFile();
                s = s.substring(0,s.lastIndexOf("/")+1) + "scenes/";
                try {
                    u = new URL(u.getProtocol(),u.getHost(),u.getPort(),s);
                    FileDlg fo = new FileDlg("Save scene", FileDlg.NETSAVE, u, null);
                    fo.addFileType("VIP Scene-Files", ".scene");
                    fo.addFileType("All files", "");
                    fo.setExtension();
                    fo.execute();
                    if (fo.ok()) {
                        // Unlike NETOPEN, the save URL uses the ftp protocol on the page's host
                        // and port.
                        u =  new URL("ftp",u.getHost(), u.getPort(),
                            fo.getDirectory()+fo.getFile());
                        OC = new ObjectContainer();
                        packContainer(OC);
                        OC.save(u);
                    }
                } catch (MalformedURLException mexc) {}
                repaint();
                break;
            case VIP.ZOOM:
                ret = true;
                // ZOOM is an on-off button, so its pressed state decides between zoom input and a
                // return to point input.
                if (symbolbar.pressed(ZOOM)) setInputMode(INPUT_ZOOM);
                else setInputMode(INPUT_POINT);
                break;
            case VIP.HELP:
                InfoDialog inf = new InfoDialog(VIP_logo,100,150);
                inf.showModal();
                repaint();
                break;
            case VIP.START:
                if (checkProt()) protocol.first();
                break;
            case VIP.BACK:
                if (checkProt()) protocol.prev();
                break;
            case VIP.PLAY:
                // If no protocol can be made, PLAY is released again so it does not stay pressed
                // with nothing playing.
                if (checkProt())
                    if (symbolbar.pressed(PLAY)) {
                        protocol.play();
                    } else protocol.pause();
                else symbolbar.press(PLAY,false);
                break;
            case VIP.NEXT:
                if (checkProt()) protocol.next();
                break;
            case VIP.END:
                if (checkProt()) protocol.last();
                break;
            case STOP:
                stopProt();
                break;
            default:
            }
        }
        return ret;
    }
    /**
     * Runs in this order: images, screen, layers, shared data and the calculation worker, layouts,
     * input handlers, symbol bar, and finally polygon input mode, which needs both the handlers
     * and the bar.
     */
    public void init() {
        setLayout(new BorderLayout());
        Background = getImage(getDocumentBase(), "images/abackground.jpg");
        Image Symbols = getImage(getDocumentBase(), "images/symbols.gif");
        Image gSymbols = getImage(getDocumentBase(), "images/gsymbols.gif");
        VIP_logo = getImage(getDocumentBase(), "images/vip_logo.gif");

        // Blocks until all four images are loaded, so the symbol bar and the background have their
        // images; an interrupt is ignored.
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(Background, 1);
        tracker.addImage(Symbols, 2);
        tracker.addImage(gSymbols, 3);
        tracker.addImage(VIP_logo, 4);

        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
        };
        
        // Screen
        scr = new Screen(this, 4);
        scr.bgColor = Color.gray;
        scr.usebackgroundimage = true;
        add("Center", scr);
        
        // Layers of Screen
        xlayer    = new Layer(scr, 4);
        pollayer  = new Layer(scr, 4);
        protlayer = new Layer(scr, 6);

        pollayer.allowFreeze = false;

        // Layers are added in this order, protocol then points then polygon; the screen paints
        // the first added on top.
        scr.addLayer(protlayer);
        scr.addLayer(xlayer);
        scr.addLayer(pollayer);

        // Data of layers
        pol  = new XPolygon();
        pol.closed = false;
        p    = new XPoint();
        vis  = new XPolygon();
        // The worker is given references to pol, vis and p, not copies, and is started before any
        // input exists.
        calc = new CalcAndPaint("calc the visibility-polygon");
        calc.org_polygon = pol;
        calc.vis_polygon = vis; 
        calc.vis_point   = p;
        calc.scr = scr;
        calc.start();

        // Properties of layer
        layout_pol = new XProperties();
        // The three layouts share point size and shape; layout_replay greys everything out for
        // replay.
        layout_pol.put("xpoint_size", new Integer(9));
        layout_pol.put("xpoint_shape",new Integer(1));
        layout_pol.put("xpolygon_fillcolor",new Color(0,166,166));

        layout_replay = new XProperties();
        layout_replay.put("xpoint_size", new Integer(9));
        layout_replay.put("xpoint_shape",new Integer(1));
        layout_replay.put("xpoint_color",Color.gray);
        layout_replay.put("xpoint_bordercolor",Color.gray);
        layout_replay.put("xpolygon_color",Color.lightGray);
        layout_replay.put("xpolygon_fillcolor",Color.lightGray);
        
        layout_vis = new XProperties();
        layout_vis.put("xpoint_color",Color.green);
        layout_vis.put("xpoint_size", new Integer(9));
        layout_vis.put("xpoint_shape",new Integer(1));
        layout_vis.put("xpolygon_fillcolor",Color.yellow);
        
        // xpoint_color is overwritten in handleEvent with the in, out or on colour, depending on
        // where p lies.
        layout_p   = new XProperties();
        layout_p.put("xpoint_incolor", new Color(250,140,41));
        layout_p.put("xpoint_outcolor", Color.blue);
        layout_p.put("xpoint_oncolor", Color.yellow);
        layout_p.put("xpoint_color", new Color(250,140,41));
        layout_p.put("xpoint_size",    new Integer(9));
        layout_p.put("xpoint_shape",   new Integer(0));
        
        pollayer.add(pol, layout_pol);
        xlayer.add(vis,    layout_vis);
        xlayer.add(p,      layout_p);

        // Input
        input_line = new InputLine(xlayer);
        input_line.setStatus(this);
        zoom_rect  = new InputZoom(xlayer);
        zoom_rect.setStatus(this);
        Zoom_History = new OList();
        // testSimple is set on the polygon drag handler.
        input_polygon = new InputDragXPolygon(pollayer,pol);
        input_polygon.testSimple = true;
        input_polygon.color = new Color(194,50,158);
        input_point   = new InputDragXPoint(xlayer,  p);
        input_point.setStatus(this);
        input_point.color = Color.red;
        // With pick_up false, only a press on the point drags it, and the point does not jump to
        // the mouse on press.
        input_point.pick_up = false;
        // The right-button handler ends polygon entry; see handleEvent.
        input_rbutton = new InputRightButton();
        scr.addInputHandler(input_polygon);
        scr.addInputHandler(input_point);
        scr.addInputHandler(input_rbutton);
        scr.addInputHandler(input_line);
        scr.addInputHandler(zoom_rect);

        // symbolbar
        hint = new Hint(this);
        // Hints and status texts are keyed by the same button indices that action receives.
        symbolbar = new SymbolBar(Symbols, gSymbols, 0, 0, 20, 20, 20, 14);

        symbolbar.borderStyle = SymbolBar.CARVED;
        symbolbar.moveRightBorder(START);
        symbolbar.insertSpace(SAVE);
        symbolbar.insertBigSpace(NETSAVE);
        symbolbar.insertSpace(ZOOM);
        symbolbar.insertSpace(PROPERTIES);
        symbolbar.insertBigSpace(HELP);
        symbolbar.setHint(hint);
        symbolbar.setHint(NEW, "New");
        symbolbar.setHint(OPEN, "Open");
        symbolbar.setHint(SAVE, "Save");
        symbolbar.setHint(NETOPEN, "Open from server");
        symbolbar.setHint(NETSAVE, "Save to server");
        symbolbar.setHint(ZOOM, "Zoom");
        symbolbar.setHint(HELP, "About");
        symbolbar.setHint(PLAY, "Play");
        symbolbar.setHint(START, "Start");
        symbolbar.setHint(END, "End");
        symbolbar.setHint(BACK, "Step back");
        symbolbar.setHint(NEXT, "Step forward");
        symbolbar.setHint(STOP, "Stop");
        symbolbar.setHint(PROPERTIES, "Properties");
        
        symbolbar.setStatus(this);
        symbolbar.setStatus(NEW,"Clear current polygon.");
        symbolbar.setStatus(OPEN,"Open a saved scene.");
        symbolbar.setStatus(SAVE,"Save this scene to a local file.");
        symbolbar.setStatus(NETOPEN,"Open a scene stored on the server.");
        symbolbar.setStatus(NETSAVE,"Save this scene to the server.");
        symbolbar.setStatus(ZOOM,"Drag a rectangle to zoom to this area."
            + " Right click to zoom out, left click for standard zoom in.");
        symbolbar.setStatus(PROPERTIES,"Edit the applet properties.");
        symbolbar.setStatus(HELP,"Info about this applet.");
        symbolbar.setStatus(PLAY,"Replay the algorithm.");
        symbolbar.setStatus(START,"Show the first algorithm step.");
        symbolbar.setStatus(END,"Show the last algorithm step.");
        symbolbar.setStatus(BACK,"Go one algorithm step back.");
        symbolbar.setStatus(NEXT,"Go one algorithm step ahead.");
        symbolbar.setStatus(STOP,"Stop showing algorithm.");

        // ZOOM and PLAY keep a pressed state, which action reads through pressed.
        symbolbar.setOnOffButton(ZOOM,true);
        symbolbar.setOnOffButton(PLAY,true);
        add("North", symbolbar);

        setInputMode(INPUT_POLYGON);
    }
    // Event - handling
    public boolean handleEvent(Event ev) {
        XEvent xev;
        boolean hand;
        byte    loc;

        // Refresh requests made during handling are collected here and carried out together by
        // doRefreshs at the end.
        if (scr == null || ev == null) return false;   

        scr.collectRefreshs();

        // When the screen's input handlers have taken the event, only the top XEvent is used; the
        // queue is cleared afterwards.
        hand = scr.handledEvent;
        if (hand) {
            xev  = (XEvent)scr.Events.pop();
            if (xev != null) {
                if (xev.generator == input_line) {
                    // Line input yields either a segment, whose end point becomes the new vertex,
                    // or a single point.
                    if (xev.result instanceof XSegment) pol.add(((XSegment)xev.result).end());
                    else {
                        pol.add((XPoint)xev.result);
                    }
                    scr.refresh();
                }
                if (xev.generator == input_point) {
                    // Status 1 from the point handler hides p and status 3 shows it again; either
                    // way the old replay is dropped and visibility is recomputed.
                    if (input_point.status == 1) xlayer.hide(p);
                    if (input_point.status == 3) xlayer.show(p);
                    clearProt();
                    calc.docalc();
                }
                // Dragging the polygon empties vis and marks p dirty, so the location test below
                // runs again for the moved shape.
                if (xev.generator == input_polygon) {
                    if (input_polygon.status == 1) scr.unfreeze();
                    if (input_polygon.status == 3) scr.freeze(pollayer);
                    pol.dirty = true;
                    p.dirty   = true;
                    vis.clear();
                    clearProt();
                    calc.docalc();
                }
                if (xev.generator == input_rbutton) {
                    // A polygon that is not simple is rejected with a warning and cleared; a
                    // simple one switches to point input.
                    if (!pol.simple()) {
                        MessageBox M = new MessageBox("Fehler");
                        M.start("Dieses Polygon ist nicht einfach.\n" +
                            "Bitte geben Sie ein einfaches Polygon ein!",
                            MessageBox.mtWarning,MessageBox.mbOk);
                        M.getAnswer();
                        requestFocus();
                        reset();
                    } else {
                        setInputMode(INPUT_POINT);
                        scr.freeze(pollayer);
                        scr.paint();
                     }
                 }
                 if (xev.generator == zoom_rect) scr.paint();
                 scr.Events.clear();
            }
        }
        // Toolbar actions are handled only when the screen did not take the event.
        if (!hand && ev.id == Event.ACTION_EVENT) hand = action(ev, ev.target);

        // Replay is allowed only when the point is not outside; a point on the boundary is coloured
        // apart from one inside.
        if (pol != null && p.dirty) {
            // REC_START is set only while no protocol exists, so that the button state of a
            // running replay is not overwritten.
            loc = pol.locate(p);
            if (loc != XPolygon.POINT_OUTSIDE) {
                if (protocol == null) ButtonState(REC_START);
                if (loc == XPolygon.POINT_INSIDE) {
                    input_point.color = Color.red;
                    layout_p.put("xpoint_color", layout_p.get("xpoint_incolor"));
                } else {
                    input_point.color = Color.yellow;
                    layout_p.put("xpoint_color", layout_p.get("xpoint_oncolor"));
                }
            } 
            // Outside the polygon, replay is switched off and the point is drawn in its out
            // colour.
            if (loc == XPolygon.POINT_OUTSIDE) {
                ButtonState(REC_OFF);
                input_point.color = Color.blue;
                layout_p.put("xpoint_color", layout_p.get("xpoint_outcolor"));
            }
        }
        scr.doRefreshs();
        return hand;
    }
}
