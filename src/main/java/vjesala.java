/*
 * Runs a hangman word game as a MIDlet. The constructor and resetData pick a random word from a
 * built-in list and uppercase it, and startApp builds an intro form and a game form and shows the
 * intro. Choosing to play calls showGlavna, which resets state and shows the game form. Each
 * submitted letter goes through provjeriSlovo, which records the guess, counts misses, redraws the
 * masked word via checkRijec and ends the round with an alert that leads back to the intro. The
 * display field is set only in startApp, so showGlavna and showIzbor need startApp to have run
 * first.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class vjesala extends MIDlet {
    
    private final  StringItem slovaItem = new StringItem("Slova: ", "");
    private final  StringItem pogreskeItem = new StringItem("Pogresaka: ", "");
    private final StringItem ostaloSlova = new StringItem("Preostalo slova: ", "");
    
    private final StringItem pogadjaj = new StringItem("Rijec: " , "");



   /**
    * Maximum size 1 limits each guess to a single character of any kind.
    */
   private final TextField txt = new TextField("Slovo: ","",1,TextField.ANY);
   /**
    * Counts wrong guesses only, not all guesses; resetData sets it to 0 and provjeriSlovo compares
    * it against 13.
    */
   private int brojPokusaja=0;
   /**
    * Guessed letters in uppercase, joined by commas, e.g. "A,Z,Q"; checkRijec and the repeat test
    * in provjeriSlovo search it with indexOf.
    */
   private String svaSlova="";
   /**
    * The word to guess, uppercase after resetData; the constructor replaces this initial value
    * before it is ever shown.
    */
   private String rijec="pazi";
   /**
    * Refilled from scratch on every reset, so the list does not grow across rounds.
    */
   private Vector rijeci = new Vector();
   private int preostaloSlova;
   private GlavnaForma glForma;
   private UlaznaForma ulaznaForma;
   
   
   private Display display;
   
    
    /**
     * Clears guesses and misses, rebuilds the word list and picks one entry at random. Of the
     * on-screen items it updates only the masked word, so callers refresh slovaItem and
     * pogreskeItem themselves.
     */
    public void resetData(){
    
        Random random = new Random();

        brojPokusaja=0;
        svaSlova="";
        // Without clearing, each new round would append the whole list again.
        rijeci.removeAllElements();
        
        rijeci.addElement("pazi");
        rijeci.addElement("novinarstvo");
        rijeci.addElement("baviti");
        
        rijeci.addElement("osnovna");
        rijeci.addElement("grupa");
        rijeci.addElement("danasnji");
        rijeci.addElement("kolega");
        rijeci.addElement("priznati");
        rijeci.addElement("tekstovi");
        rijeci.addElement("kreativnost");
        rijeci.addElement("gimnazija");
        rijeci.addElement("razred");
        rijeci.addElement("predavanja");
        rijeci.addElement("ispitivati");
        rijeci.addElement("ravnatelj");
        rijeci.addElement("fakultet");
        rijeci.addElement("voditelj");
        rijeci.addElement("buducnost");
        rijeci.addElement("politika");
        rijeci.addElement("znanost");
        rijeci.addElement("nadobudno");
        rijeci.addElement("akademija");
        rijeci.addElement("izrecitiraj");
        rijeci.addElement("ispit");
        rijeci.addElement("diploma");

        rijeci.addElement("Odvjetnik");
        rijeci.addElement("predmet");
        rijeci.addElement("OPOMENA");
        rijeci.addElement("Postovanje");
        rijeci.addElement("sloboda");
        rijeci.addElement("obratiti");
        rijeci.addElement("svojstvo");
        rijeci.addElement("opunomocenik");
        rijeci.addElement("zastupnik");
        rijeci.addElement("tvrtka");
        rijeci.addElement("nepodmiren");
        rijeci.addElement("dugovanje");
        rijeci.addElement("Ugovor");
        rijeci.addElement("broj");
        rijeci.addElement("Pregled");
        rijeci.addElement("poslovnost");
        
        rijeci.addElement("knjiga");
        rijeci.addElement("danas");
        rijeci.addElement("podmiriti");
        rijeci.addElement("preuzeto");
        rijeci.addElement("obveza");
        rijeci.addElement("poziv");
        rijeci.addElement("uplata");
        rijeci.addElement("protuvrijednost");
        rijeci.addElement("evidentiranje");
        rijeci.addElement("preuzimanje");
        rijeci.addElement("postovanje");
        rijeci.addElement("direktor");
        rijeci.addElement("KUPOPRODAJa");
        rijeci.addElement("Potpis");
        rijeci.addElement("storniranje");
        rijeci.addElement("odustajanje");
        rijeci.addElement("nadoknada");
        rijeci.addElement("uzastopno");
        rijeci.addElement("obrok");
        rijeci.addElement("primjena");
        rijeci.addElement("klauzula");
        rijeci.addElement("rezervacija");
        rijeci.addElement("AUTORIZACIJE");
        rijeci.addElement("Uplatnica");
        rijeci.addElement("cjelokupan");
        rijeci.addElement("relizacija");
        rijeci.addElement("posljednji");
        rijeci.addElement("odgoda");
        rijeci.addElement("asortiman");
        rijeci.addElement("razgovor");
        rijeci.addElement("kalkulator");
          
        // nextInt can return negative values, so the remainder lies between -(size-1) and size-1.
        int i=random.nextInt()%rijeci.size();
        
        // ostatak moze biti negativan, vrati ga u raspon indeksa
        if (i<0) i+=rijeci.size();
        
        
        rijec=rijeci.elementAt(i).toString();
        // Entries are mixed case, e.g. "KUPOPRODAJa"; uppercasing makes them match the uppercased
        // input in provjeriSlovo.
        rijec=rijec.toUpperCase();
        
        // Renders the masked word so the game form shows underscores as soon as it appears.
        checkRijec();
    }
     
    
    
    public vjesala() {
        
        
         // Picking a word here means rijec is valid even before the first showGlavna.
         resetData();
        
    }
    
    public void startApp() {
        
        // After pauseApp the platform calls startApp again: the forms exist and the screen stays.
        if (glForma != null) return;
        
        // The forms receive the MIDlet so their command handlers can call back into it.
        GlavnaForma forma = new GlavnaForma(this,this,"Forma");
        
        display = Display.getDisplay(this);
        

        
        ulaznaForma = new UlaznaForma(this,this,"Ulaz");
        
          
        // Append order sets the screen layout: input field, masked word, guessed letters, miss
        // count.
        forma.append(txt);
        forma.append(pogadjaj);
        forma.append(slovaItem);
        forma.append(pogreskeItem);

            
        this.glForma = forma;
        // Play begins on the intro form; the game form is reached only through its play command.
        display.setCurrent(ulaznaForma);
   

   
        
    }
    
    /**
     * Starts a new round: switches to the game form, then resets state and pushes the empty
     * guesses, zero misses and a cleared input field onto the items.
     */
    public void showGlavna(){
        
     
        display.setCurrent(glForma);
        resetData();
        checkRijec();
        slovaItem.setText(svaSlova);
        pogreskeItem.setText(Integer.toString(brojPokusaja));
        txt.setString("");

    }
    
    /**
     * Only switches screens; the current round's state stays until the next showGlavna.
     */
    public void showIzbor(){
        
        display.setCurrent(this.ulaznaForma);
    }
    
    
    public void pauseApp() {
        
    };
    
    public void destroyApp(boolean unconditional) {
        
    };
    
    
    /**
     * Called from the intro form's exit command; notifyDestroyed tells the platform the MIDlet has
     * finished.
     */
    void exitRequested(){
        destroyApp(false);
        notifyDestroyed();
    }
    
    /**
     * Copies the input into slovaItem's label and shows an error alert that stays until the user
     * dismisses it.
     */
    public void napisi(){
        
        slovaItem.setLabel( txt.getString() );

        
      Alert  alert = new Alert("Pripazi malo!","Pripazite malo, ovo je pozorni ekran :)",null,AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Display.getDisplay(this).setCurrent(alert);
     
       
    };
    
    
    /**
     * Builds the masked word character by character: a letter shows if it appears anywhere in
     * svaSlova, otherwise an underscore. Example: rijec "PAZI" with svaSlova "A,Z" gives "_AZ_".
     */
    public void checkRijec(){
    
        String s="";
        
        pogadjaj.setText("");
        
        for (int i=0;i<rijec.length();i++)
        {
            
            if (svaSlova.indexOf(rijec.charAt(i))>-1)
            {
       
            s+= rijec.charAt(i);
            }
            else s+="_";
        }
        
        pogadjaj.setText(s);
    
        
    
    }
    
    
     /**
      * Handles one guess. Empty input and repeated letters raise only a warning of 2.5 seconds.
      * Any other input is appended to svaSlova, counted as a miss if absent from rijec, and then
      * tested for a win or a loss.
      */
     public void provjeriSlovo(){


        // Uppercasing matches the uppercased word and keeps svaSlova in one case, so "a" and "A"
        // count as the same letter.
        String s = txt.getString().toUpperCase();
         // test da li va uopce unisto
       if (s.length() == 0 || s == null) {
            Alert alert = new Alert("Pozor","Potrebno je unijeti slovo!",null,AlertType.WARNING);
       alert.setTimeout(2500);

         Display.getDisplay(this).setCurrent(alert);



       }
        else
        {
            // testim da li je vec to slovo ljudi jedno isprobali
          
            if (svaSlova.indexOf(s)>=0 ) {
                                   
            Alert alert = new Alert("Pozor","Vec je isprobano to slovo ("+s+")!",null,AlertType.WARNING);
            alert.setTimeout(2500);
            Display.getDisplay(this).setCurrent(alert);
            // Clears the field so the next guess starts empty; the repeat changes no state.
            txt.setString("");
            }
            else {
           
               
            // A correct letter is not counted; only misses raise brojPokusaja. Example: with rijec
            // "PAZI", guessing "Q" raises it from 0 to 1.
            if (rijec.indexOf(s)==-1) 
                brojPokusaja++;


            // The first letter goes in alone and later ones after a comma, e.g. "A" then "A,Z".
            if (svaSlova.length()==0)
                svaSlova+=s;
            else svaSlova+=","+s;
            
            slovaItem.setText(svaSlova);
            pogreskeItem.setText(Integer.toString(brojPokusaja));
            txt.setString("");
            
            // Must run before the win test, which compares rijec with the freshly masked text.
            checkRijec();

    // test da li je dobro sta unese 
            if (rijec.compareTo(pogadjaj.getText())==0)
                {
                 // The masked text equals rijec only when no underscore is left, i.e. every letter
                 // of the word has been guessed.
                 Alert  alert = new Alert("Bravo!","Pogodili ste rijec "+rijec+" sa "+Integer.toString(brojPokusaja)+" pogresaka!",null,AlertType.INFO);
                 alert.setTimeout(Alert.FOREVER);
                 // Once the user dismisses the alert, the intro form becomes current, so another
                 // round needs the play command again.
                 Display.getDisplay(this).setCurrent(alert, ulaznaForma);

                 
                 
            }
            else
                if (brojPokusaja>=13)
                {
                
                  // Reached on the 13th miss; this check follows only a new letter, so a repeated
                  // guess never ends the round.
                  Alert  alert = new Alert("Steta!","Niste pogodili rijec "+rijec+" i sa "+Integer.toString(brojPokusaja)+" pogresaka!",null,AlertType.INFO);
                 alert.setTimeout(Alert.FOREVER);
                 Display.getDisplay(this).setCurrent(alert, ulaznaForma);
                 
                 

                }

            }
        }    
         
       
     }
    
     
     
    
    /**
     * Game screen: its exit command returns to the intro screen rather than leaving the
     * application, and its add-letter command submits the current input to provjeriSlovo.
     */
    static class GlavnaForma extends Form implements CommandListener
    {
        private final Command exitCommand;
        
        private final Command dodajSlovo;
        
        private final  vjesala midlet;
                
        GlavnaForma(vjesala owner,vjesala midlet, String s)
       {
    
            super("Pogodite rijec!");
            
            this.midlet = midlet;
            
            
            exitCommand = new Command("Izlaz",Command.EXIT,1);
            addCommand(exitCommand);
            
            
            dodajSlovo = new Command("Dodaj slovo",Command.ITEM,1);
            addCommand(dodajSlovo);
            
            
            // bitno jer inače se nebi moglo stvarati komande
            this.setCommandListener(this);

            
        }
       
        
        /**
         * Commands are matched by identity against the instances created in the constructor.
         */
        public void commandAction(Command c, Displayable s)
        {

        if (c == exitCommand)   {midlet.showIzbor(); }
        if (c == dodajSlovo)   { midlet.provjeriSlovo(); }
    
        }
        
    }

    
    
  // ulazna forma 
    
    static class UlaznaForma extends Form implements CommandListener
    {
        private final Command cmdIzlaz;
        private final Command cmdIgraj;
        private final Command cmdAutor;
        private final StringItem naslov;
        
        private final  vjesala midlet;
                
        /**
         * Intro screen with a title item and commands to exit, start a round, or show information
         * about the game.
         */
        UlaznaForma(vjesala owner,vjesala midlet, String s)
       {
    
            super("Igra vjesala");
            
            // naslov forme
            naslov = new  StringItem("Lumen Vjesala","");
            append(naslov);
            
            this.midlet = midlet;
            
            
            cmdIzlaz = new Command("Izlaz",Command.EXIT,1);
            addCommand(cmdIzlaz);
            
            
            cmdIgraj = new Command("Igraj",Command.ITEM,1);
            addCommand(cmdIgraj);
            
            cmdAutor = new Command("O autoru",Command.ITEM,1);
            addCommand(cmdAutor);
            
            
            // bitno jer inače se nebi moglo stvarati komande
            this.setCommandListener(this);

            
        }
       
        
        public void commandAction(Command ca, Displayable obj)
        {

        // Exit ends the MIDlet through exitRequested, while play starts a fresh round via
        // showGlavna.
        if (ca == cmdIzlaz)   {midlet.exitRequested(); }
        if (ca == cmdIgraj)   { midlet.showGlavna(); }
        if (ca == cmdAutor)   {
        
          Alert  alert = new Alert("Vjesala","Vjesala by Ivan Primjer\nLumen, obrt za informaticke usluge\nPrimjerna ulica 1\n10000 Grad\ninfo@lumen.example\n000 0000 000",null,AlertType.INFO);
         alert.setTimeout(Alert.FOREVER);
         // Reads the outer MIDlet's display field directly; startApp sets it before this form is
         // first shown.
         midlet.display.setCurrent(alert);

        
        
        }

        }
        
    }
}
