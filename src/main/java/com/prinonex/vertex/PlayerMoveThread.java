package com.prinonex.vertex;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlayerMoveThread implements Runnable{

	Vertex vertex;
	Player pTemp;

	public PlayerMoveThread(Player player_){
	    pTemp = player_;
	}

	@Override
	public void run() {       
	    try{
		int data = 1;
		World world = pTemp.getWorld();
		Location loc = pTemp.getLocation();
		world.playEffect(loc, Effect.SMOKE, data);
	    }catch(Exception e){
		
	    }
	}
    }
