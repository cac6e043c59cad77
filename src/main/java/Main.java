/*
 * Creates the shared objects once, in the MIDlet constructor, and keeps them in static fields so
 * the other classes reach them through Main, then startApp shows the menu.
 */
import Main.Parser;
import Main.URICoder;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
    
    public static Menu menu;
    public static Display disp;
    public static Main main;
    public static Parser parser;
    public static Settings settings;
    public static Translator translator;
    public static URICoder ucod;
    
    /**
     * Settings is created after Translator, and its constructor reads Translator's static language
     * arrays.
     */
    public Main() {    
        main = this;
        disp = Display.getDisplay(this);
        menu = new Menu();
        parser = new Parser();
        translator = new Translator();
        settings = new Settings();
        ucod = new URICoder();
    }

    public void startApp() {
        menu.start();
    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
    
}
