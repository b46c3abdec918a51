/*
 * Plays a smoke effect where the player stands whenever this Runnable runs, and swallows any
 * exception it throws.
 */
package com.prinonex.vertex;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlayerMoveThread implements Runnable{

	Vertex vertex;
	Player player;

	public PlayerMoveThread(Player player_){
	    player = player_;
	}

	@Override
	public void run() {       
	    try{
		int data = 1;
		World world = player.getWorld();
		// The location is read at run time, not at construction.
		Location loc = player.getLocation();
		world.playEffect(loc, Effect.SMOKE, data);
	    }catch(Exception e){
		
	    }
	}
    }
