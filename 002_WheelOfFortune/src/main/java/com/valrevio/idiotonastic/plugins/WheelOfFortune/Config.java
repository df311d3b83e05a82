/*
 * Creates the plugin's YAML settings file on first run and fills it with fixed defaults: a
 * message, an economy switch, a price, a chance, a most-common item and three tiers of numbered
 * item and amount pairs. The constructor loads whatever file is already there and then calls
 * setupConfig, which writes only when the file is absent. Reloading is handed to the main class.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	/**
	 * Owning plugin, used for the data folder, the logger and its own save and reload calls.
	 */
	public Main m;
	
	/**
	 * Settings read from config.yml at construction; for a missing file it starts empty and
	 * setupConfig fills it.
	 */
	public FileConfiguration c;
	
	File file;
    
    public Config(Main main) {
        this.m = main;
        
        file = new File(this.m.getDataFolder() + File.separator + "config.yml");
        // Loading comes before the existence check, so a file already on disk keeps its values.
        c = YamlConfiguration.loadConfiguration(file);
        
        setupConfig();
    }
    
    public void setupConfig()
    {
       // Only a first run writes anything, so keys missing from an existing file are not added
       // back here.
       if(!file.exists())
       {
    	   m.log.info("Generating Configuration file...");
    	   
           this.c.addDefault("message", "Wheel Of Fortune plugin Developed by exampledev.");
           this.c.addDefault("Economy", false);
           this.c.addDefault("Price", 100);
           this.c.addDefault("Chance", 1000);
           this.c.addDefault("MostCommonItem", "SAND");
           this.c.addDefault("User_Defined_Items",true);
           // Each tier pairs Item_N with Item_N_Ammount under its section, so Common.Item_3 is
           // DIRT with 3; Common runs to 20 entries, Rare to 6 and VeryRare to 4.
           this.c.addDefault("Common.Item_1","STONE");
           this.c.addDefault("Common.Item_1_Ammount",1);
           this.c.addDefault("Common.Item_2","GRASS");
           this.c.addDefault("Common.Item_2_Ammount",2);
           this.c.addDefault("Common.Item_3","DIRT");
           this.c.addDefault("Common.Item_3_Ammount",3);
           this.c.addDefault("Common.Item_4","COBBLESTONE");
           this.c.addDefault("Common.Item_4_Ammount",4);
           this.c.addDefault("Common.Item_5","WOOD");
           this.c.addDefault("Common.Item_5_Ammount",5);
           this.c.addDefault("Common.Item_6","LOG");
           this.c.addDefault("Common.Item_6_Ammount",6);
           this.c.addDefault("Common.Item_7","COAL_ORE");
           this.c.addDefault("Common.Item_7_Ammount",7);
           this.c.addDefault("Common.Item_8","REDSTONE_LAMP_OFF");
           this.c.addDefault("Common.Item_8_Ammount",8);
           this.c.addDefault("Common.Item_9","NETHER_STALK");
           this.c.addDefault("Common.Item_9_Ammount",9);
           this.c.addDefault("Common.Item_10","LEAVES");
           this.c.addDefault("Common.Item_10_Ammount",10);
           this.c.addDefault("Common.Item_11","TNT");
           this.c.addDefault("Common.Item_11_Ammount",11);
           this.c.addDefault("Common.Item_12","STONE_HOE");
           this.c.addDefault("Common.Item_12_Ammount",1);
           this.c.addDefault("Common.Item_13","STONE_SWORD");
           this.c.addDefault("Common.Item_13_Ammount",1);
           this.c.addDefault("Common.Item_14","STONE_SPADE");
           this.c.addDefault("Common.Item_14_Ammount",1);
           this.c.addDefault("Common.Item_15","STONE_PICKAXE");
           this.c.addDefault("Common.Item_15_Ammount",1);
           this.c.addDefault("Common.Item_16","BOOKSHELF");
           this.c.addDefault("Common.Item_16_Ammount",16);
           this.c.addDefault("Common.Item_17","CHEST");
           this.c.addDefault("Common.Item_17_Ammount",17);
           this.c.addDefault("Common.Item_18","LEATHER_CHESTPLATE");
           this.c.addDefault("Common.Item_18_Ammount",1);
           this.c.addDefault("Common.Item_19","LEATHER_LEGGINGS");
           this.c.addDefault("Common.Item_19_Ammount",1);
           this.c.addDefault("Common.Item_20","LEATHER_BOOTS");
           this.c.addDefault("Common.Item_20_Ammount",1);
           this.c.addDefault("Rare.Item_1","CHAINMAIL_HELMET");
           this.c.addDefault("Rare.Item_1_Ammount",1);
           this.c.addDefault("Rare.Item_2","CHAINMAIL_CHESTPLATE");
           this.c.addDefault("Rare.Item_2_Ammount",1);
           this.c.addDefault("Rare.Item_3","CHAINMAIL_LEGGINGS");
           this.c.addDefault("Rare.Item_3_Ammount",1);
           this.c.addDefault("Rare.Item_4","CHAINMAIL_BOOTS");
           this.c.addDefault("Rare.Item_4_Ammount",1);
           this.c.addDefault("Rare.Item_5","DIAMOND");
           this.c.addDefault("Rare.Item_5_Ammount",16);
           this.c.addDefault("Rare.Item_6","GOLDEN_APPLE");
           this.c.addDefault("Rare.Item_6_Ammount",16);
           this.c.addDefault("VeryRare.Item_1","DIAMOND_BLOCK");
           this.c.addDefault("VeryRare.Item_1_Ammount",32);
           this.c.addDefault("VeryRare.Item_2","GOLD_BLOCK");
           this.c.addDefault("VeryRare.Item_2_Ammount",32);
           this.c.addDefault("VeryRare.Item_3","IRON_BLOCK");
           this.c.addDefault("VeryRare.Item_3_Ammount",32);
           this.c.addDefault("VeryRare.Item_4","NETHER_STAR");
           this.c.addDefault("VeryRare.Item_4_Ammount",16);
           // Without copyDefaults the added values would act only as fallbacks and save would not
           // write them out.
           this.c.options().copyDefaults(true);
           m.saveConfig();
           try
           {
               // Writes c, now holding every default, to config.yml, so later starts skip this
               // block.
               this.c.save(this.file);
           }
           catch (IOException ex)
           {
        	   // A failed save is logged and not rethrown; the defaults stay in memory for this
        	   // run.
        	   m.log.severe("Could not save config to " + this.file + " " + ex);
           }
          
       }    
    }
    

    /**
     * Only the main class reloads; c keeps the values read in the constructor.
     */
    public void reloadConfig() {
        m.reloadConfig();
        m.log.info("Config reloaded.");
    }

}
