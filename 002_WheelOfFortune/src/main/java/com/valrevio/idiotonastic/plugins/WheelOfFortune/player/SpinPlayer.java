/*
 * Per-player daily spin state that is serialized to disk between sessions; restspins refills the
 * spin count from permissions once per calendar day, using dateCheck to detect the change of day.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.player;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.entity.Player;

public class SpinPlayer implements Serializable{

	private static final long serialVersionUID = 4690990606132857466L;
	String username = "";
	int spins = 0;
	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	Date d = new Date();
	String sDate = "";
	
	public boolean dateCheck() {
		// Today is read afresh on each check and compared with the stored day by value.
		Date cd = new Date();
		String sCDate = dateFormat.format(cd);
		if(d != null)
		{
			// Days are compared as yyyy/MM/dd strings; sDate starts empty, so the first check
			// always reports a new day.
			if(!sCDate.equals(sDate))
			{
				d = cd;
				sDate = dateFormat.format(d)+"";
				return true;
			}			
		} else {
			d = cd;
			sDate = dateFormat.format(d)+"";
			return true;
		}
		return false;
	}
	
	public void restspins(Player player){
		int s = 0;
		if(dateCheck() == true){	
			// Later checks overwrite earlier ones, so the highest tier held wins: canspin plus x4
			// gives 4, and no permission gives 0.
			if(player.hasPermission("wheeloffortune.canspin")) s = 1;
			if(player.hasPermission("wheeloffortune.x2")) s = 2;
			if(player.hasPermission("wheeloffortune.x4")) s = 4;
			if(player.hasPermission("wheeloffortune.x8")) s = 8;
			if(player.hasPermission("wheeloffortune.x16")) s= 16;
			spins = s;
		}
	}
	
	public int getSpins()
	{
		return spins;
	}
	
	public void setSpins(int x)
	{
		spins=x;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	public void setUsername(String un)
	{
		username=un;		
	}
}
