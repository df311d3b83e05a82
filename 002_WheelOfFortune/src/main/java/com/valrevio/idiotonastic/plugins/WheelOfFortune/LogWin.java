package com.valrevio.idiotonastic.plugins.WheelOfFortune;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;

public class LogWin {

	public Main m;
	
	public FileConfiguration c;
	
	File Log;
    
    public LogWin(Main main) {
        this.m = main;
        
        Log = new File(this.m.getDataFolder() + File.separator + "log.txt");
        
        setupLog();
    }
    
    public void setupLog()
    {
       // The file is only created when missing, so existing log lines are kept.
       if(!Log.exists())
       {
    	   m.log.info("Generating Log file...");
    	   try {
			Log.createNewFile();
		} catch (IOException e) {
			// Creation failure is only logged; logPlayer will then report its own error on each
			// write.
			m.log.info("Unable make file. Does the file location exist? ");
		}
       }    
    }
    public void logPlayer(String name, String Item, int Ammount, String Time, boolean Rare, boolean VeryRare)
    {
      // Append mode adds each win as a new line instead of overwriting the log. The writer is
      // closed on a failed write too.
      try (FileWriter write = new FileWriter(Log,true)) {
	      // A very rare win is marked as such whether or not Rare is also set.
	      if(Rare==false && VeryRare==false)
	      {
		      write.write("Name: "+name+" Item: "+ Item + " Ammount: "+Ammount+" Date/Time: "+Time+System.getProperty("line.separator"));
		      write.close();
	      }
	      else if(VeryRare==false)
	      {
		      write.write("Name: "+name+" Rare Item: "+ Item + " Ammount: "+Ammount+" Date/Time: "+Time+System.getProperty("line.separator"));
		      write.close();
	      }
	      else
	      {
	    	  write.write("Name: "+name+" Very Rare Item: "+ Item + " Ammount: "+Ammount+" Date/Time: "+Time+System.getProperty("line.separator"));
	      	  write.close();
	      }
      }catch (IOException e) {
			// On failure the win is not recorded, only this message is logged.
			m.log.info("Unable to access file. Does the file exist? ");
	  }
    } 
  }
