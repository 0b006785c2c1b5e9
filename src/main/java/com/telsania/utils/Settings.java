/*
 * Holds game settings as static fields and saves them as one comma-separated line in an external
 * file. load reads fields in the fixed order that save writes them: sound flag, brightness, music
 * volume, three level locks and data version. Brightness, volume and version are stored as
 * integers scaled by ten. Both load and save clamp brightness to at least minBrightness.
 */
package com.telsania.utils;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings {
	public static boolean soundEnabled = true;
	public static float brightness = 128;
	private static int minBrightness = 5;
	public static float musicVolume = 0.5f;
	public static String file = ".gamename";
	public static int level1lock = 0;
	public static int level2lock = 1;
	public static int level3lock = 1;
	public static float gsVersion = 0.1f;
	
	public static void load() {
		BufferedReader inr = null;

		// Any failure, such as a missing file, an empty file or a short line, is printed and stops
		// parsing; fields already read keep their new values and the rest keep what they had.
		try{
			inr = new BufferedReader(new InputStreamReader(Gdx.files.external("com/telsania/ninjaken/"+file).read()));
			String[] line = inr.readLine().split(",\\s*");
			soundEnabled = Boolean.parseBoolean(line[0]);
			brightness = Float.parseFloat(line[1])/10;
			musicVolume = Float.parseFloat(line[2])/10;
			level1lock = Integer.parseInt(line[3]);
			level2lock = Integer.parseInt(line[4]);
			level3lock = Integer.parseInt(line[5]);
			float version = Float.parseFloat(line[6])/10;
			// A stored 1 reads back as 0.1f and matches gsVersion; any other stored value resets
			// the level locks just read to their starting values.
			if(version!= gsVersion)	{//reset level locks on new version
				level1lock = 0; 
				level2lock = 1;
				level3lock = 1;
				System.out.println("New Version: Reset data");
			}
		}catch(Throwable e){System.out.println(e);}
		finally{if (inr != null) try {inr.close();} catch (IOException e) {System.out.println("IO exception");}
		}
		checkBrightness();
	}
	
	public static void checkBrightness()
	{
		if(brightness < minBrightness) 
			brightness = minBrightness;
		 
	}
	
	public static void save() {
		checkBrightness();
		BufferedWriter outw = null;

		try {
			outw = new BufferedWriter(new OutputStreamWriter(Gdx.files.external("com/telsania/ninjaken/"+file).write(false)));
			outw.write(Boolean.toString(soundEnabled));
			outw.write(",");
			// Scaling truncates: brightness 12.34 is written as 123 and reads back as 12.3.
			outw.write(Integer.toString((int) (brightness * 10)));
			outw.write(",");
			outw.write(Integer.toString((int) (musicVolume * 10)));
			outw.write(",");
			outw.write(Integer.toString (level1lock));
			outw.write(",");
			outw.write(Integer.toString(level2lock));
			outw.write(",");
			outw.write(Integer.toString(level3lock));
			outw.write(",");
			outw.write(Integer.toString((int) (gsVersion * 10)));
			
		}catch(Throwable e){System.out.println(e);}
		finally{if (outw != null) try {outw.close();} catch (IOException e) {System.out.println("Save :IO exception");}
		}	
	}
}
