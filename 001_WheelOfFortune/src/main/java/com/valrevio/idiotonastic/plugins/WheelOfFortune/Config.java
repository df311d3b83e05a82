/*
 * Loads config.yml from the plugin's data folder into a YAML configuration. When the file does not
 * exist yet, it fills the configuration with default settings and item tables and writes it out.
 * The constructor builds the path and loads the file before calling setupConfig, which needs both
 * fields. Spin reads the resulting c through the plugin for the economy switch, price, most common
 * item and the Common, Rare and VeryRare item tables.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config { 
    /**
     * Owning plugin; it supplies the data folder and logger and receives the saveConfig and
     * reloadConfig calls.
     */
    public Main m;
    /**
     * The loaded settings; Spin builds key strings such as "Common.Item_3_Ammount" against this
     * object, so any key renamed here must be renamed there too.
     */
    public FileConfiguration c;
    File file;
    
    public Config(Main main)
    {
        this.m = main;
        // Path is the data folder joined with config.yml; on first start the file need not exist.
        this.file = new File(m.getDataFolder() + File.separator + "config.yml");
        // A missing file loads as an empty configuration, which setupConfig then fills with
        // defaults.
        this.c = YamlConfiguration.loadConfiguration(file);
        setupConfig();
    }
    
    public void setupConfig()
    {
        // Defaults are added and written only when no file exists, so an existing file keeps its
        // values and gains no new keys.
        if (file.exists());
        else
        {
        	 m.log.info("Generating Configuration file...");
        	 // Each value here is only a default until copyDefaults below turns it into a stored
        	 // value.
        	 c.addDefault("message", "Wheel Of Fortune plugin Developed by wheelmaker.");
             c.addDefault("Economy", false);
             c.addDefault("Price", 100);
             c.addDefault("Chance", 1000);
             c.addDefault("MostCommonItem", "POTATO");
             c.addDefault("User_Defined_Items", true);
             
             // Twenty Common entries, numbered 1 to 20, each paired with an _Ammount key; Spin
             // draws the number with nextInt(20)+1, so this count and that range must agree. For
             // example, Item_7 yields 30 COAL.
             c.addDefault("Common.Item_1", "STONE");
             c.addDefault("Common.Item_1_Ammount", 1);
             
             c.addDefault("Common.Item_2", "GRASS_BLOCK");
             c.addDefault("Common.Item_2_Ammount", 2);
             
             c.addDefault("Common.Item_3", "DIRT");
             c.addDefault("Common.Item_3_Ammount", 3);
             
             c.addDefault("Common.Item_4", "COBBLESTONE");
             c.addDefault("Common.Item_4_Ammount", 4);
             
             c.addDefault("Common.Item_5", "OAK_PLANKS");
             c.addDefault("Common.Item_5_Ammount", 5);
             
             c.addDefault("Common.Item_6", "OAK_LOG");
             c.addDefault("Common.Item_6_Ammount", 6);
             
             c.addDefault("Common.Item_7", "COAL");
             c.addDefault("Common.Item_7_Ammount", 30);
             
             c.addDefault("Common.Item_8", "REDSTONE_LAMP");
             c.addDefault("Common.Item_8_Ammount", 8);
             
             c.addDefault("Common.Item_9", "NETHER_WART");
             c.addDefault("Common.Item_9_Ammount", 9);
             
             c.addDefault("Common.Item_10", "OAK_SAPLING");
             c.addDefault("Common.Item_10_Ammount", 10);
             
             c.addDefault("Common.Item_11", "TNT");
             c.addDefault("Common.Item_11_Ammount", 11);
             
             c.addDefault("Common.Item_12", "STONE_HOE");
             c.addDefault("Common.Item_12_Ammount", 1);
             
             c.addDefault("Common.Item_13", "STONE_SWORD");
             c.addDefault("Common.Item_13_Ammount", 1);
             
             c.addDefault("Common.Item_14", "STONE_SHOVEL");
             c.addDefault("Common.Item_14_Ammount", 1);
             
             c.addDefault("Common.Item_15", "STONE_PICKAXE");
             c.addDefault("Common.Item_15_Ammount", 1);
             
             c.addDefault("Common.Item_16", "BOOKSHELF");
             c.addDefault("Common.Item_16_Ammount", 16);
             
             c.addDefault("Common.Item_17", "CHEST");
             c.addDefault("Common.Item_17_Ammount", 17);
             
             c.addDefault("Common.Item_18", "LEATHER_CHESTPLATE");
             c.addDefault("Common.Item_18_Ammount", 1);

             c.addDefault("Common.Item_19", "LEATHER_LEGGINGS");
             c.addDefault("Common.Item_19_Ammount", 1);

             c.addDefault("Common.Item_20", "LEATHER_BOOTS");
             c.addDefault("Common.Item_20_Ammount", 1);

             //Rare
             c.addDefault("Rare.Item_1", "IRON_HELMET");
             // Six Rare entries, matching the nextInt(6)+1 draw used in both spin methods.
             c.addDefault("Rare.Item_1_Ammount", 1);
             
             c.addDefault("Rare.Item_2", "IRON_CHESTPLATE");
             c.addDefault("Rare.Item_2_Ammount", 1);

             c.addDefault("Rare.Item_3", "IRON_LEGGINGS");
             c.addDefault("Rare.Item_3_Ammount", 1);

             c.addDefault("Rare.Item_4", "IRON_BOOTS");
             c.addDefault("Rare.Item_4_Ammount", 1);

             c.addDefault("Rare.Item_5", "DIAMOND");
             c.addDefault("Rare.Item_5_Ammount", 16);
             
             c.addDefault("Rare.Item_6", "GOLDEN_APPLE");
             c.addDefault("Rare.Item_6_Ammount", 16);

             //VeryRare
             c.addDefault("VeryRare.Item_1", "DIAMOND_BLOCK");
             // Four VeryRare entries, matching the 1 to 4 draw in the user-defined spin.
             c.addDefault("VeryRare.Item_1_Ammount", 10);
             
             c.addDefault("VeryRare.Item_2", "GOLD_BLOCK");
             c.addDefault("VeryRare.Item_2_Ammount", 32);
             
             c.addDefault("VeryRare.Item_3", "IRON_BLOCK");
             c.addDefault("VeryRare.Item_3_Ammount", 32);
             
             c.addDefault("VeryRare.Item_4", "NETHER_STAR");
             c.addDefault("VeryRare.Item_4_Ammount", 1);

             

             // Turns the defaults into stored values, so the save below writes every key above
             // rather than an empty file.
             c.options().copyDefaults(true);
             // The plugin saves its own configuration first; the direct save below then writes
             // this object's values to config.yml.
             m.saveConfig();
            try
            {
                c.save(file);
            } 
            catch (IOException ex)
            {
                // A failed write is only logged; the defaults stay in memory, so spins still read
                // them for this session.
                m.log.severe("Could not save config to " + file + " " + ex);
            }
        }
    }
    
    /**
     * Delegates to the plugin's own reload and logs it; c is not reassigned here.
     */
    public void reloadConfig()
    {
        m.reloadConfig();
        m.log.info("Config reloaded.");
    }
}
