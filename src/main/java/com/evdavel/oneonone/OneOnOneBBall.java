/*
 * Runs the game as a MIDP application: on the first startApp it picks a language from the
 * microedition.locale property, then builds the game canvas, the six-item menu and the
 * instructions and about forms in that language, and routes all their commands through
 * commandAction. screenState records which of four displayables is current (0 canvas, 1 menu, 2
 * instructions, 3 about), so a later startApp can show the same one again. The canvas gets a
 * reference to this MIDlet. Callers outside this class can use the menu, saved-screen, quit and
 * high-score helpers. Scores are saved before the application ends.
 */
package com.evdavel.oneonone;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class OneOnOneBBall extends MIDlet implements CommandListener
{
	Display display;
	List menu;
	Command selectCommand;
	Command menuBackCommand;
	Command backCommand;
	Form instructionsForm, aboutForm;
	GameCanvas game;
	boolean initialized = false;
	boolean muted = false;
	int screenBeforeHighScore;
	String locale = "";
	/**
	 * Chosen once in startApp; turnSoundOff and turnSoundOn read it again, and any value other
	 * than 2 or 3 gives English labels.
	 */
	int language = 1;// 1 = en, 2 = zh_TW, 3 = zh_CN
	/**
	 * 0 until turnSoundOff sets it to 1. It picks both the sound-item label and which toggle menu
	 * index 3 runs.
	 */
	int soundOff;
	int reserved;
	/**
	 * startApp reads this to pick what to show. Each branch that changes the current displayable
	 * must update it, or a resume will show the wrong screen.
	 */
	int screenState;
		
    public void startApp() 
	{
		// MIDP can call startApp again after pauseApp. This guard builds the screens only once, so
		// the menu and the canvas keep their state.
		if(!initialized)
		{
			screenState = 0;
			 
		    locale = System.getProperty("microedition.locale");
		    
		    // The checks match anywhere in the string. For example, "zh-CN" gives 3, "zh-TW" gives
		    // 2, and a null property or "en-US" gives 1.
		    if(locale != null && (locale.indexOf("ZH")!=-1 || locale.indexOf("zh")!=-1))    // Is it Chinese?
		    {
		        if(locale.indexOf("CN")!=-1 || locale.indexOf("cn")!=-1) // Traditional or simplified?
		        {
		            //Simplified
		        	language = 3;
		        }
		        else
		        {
		            //Traditional
		        	language = 2;
		        }		    			    
		    }
		    else
			{
		    	//not Chinese
		    	language = 1;
			}		    
			
			display = Display.getDisplay(this);
			// The canvas is built before the language branches, so it exists whichever branch
			// runs.
			game = new GameCanvas(display, this);
			
			//Init menu
			if(language == 1)
			{
				selectCommand = new Command("SELECT", Command.SCREEN, 2);
				menuBackCommand = new Command("BACK", Command.BACK, 1);
				// turnSoundOff and turnSoundOn later overwrite menu index 3 in place, so the item
				// order here must match the cases in commandAction.
				if(soundOff==1)
				{
					menu = new List("Menu", Choice.IMPLICIT, new String[] 
		 		    {"New Game", "Help", "High Score", "Turn Off Sound", "About", "Exit"}, null);
				}
				else
				{
					menu = new List("Menu", Choice.IMPLICIT, new String[]
			 		{"New Game", "Help", "High Score", "Turn On Sound", "About", "Exit"}, null);
				}
				
				//Back command of the info screens
				backCommand = new Command("BACK", Command.BACK, 1);			
				
				//Instructions
				instructionsForm = new Form("Instructions");
				instructionsForm.append("Press 2(UP), 4(LEFT), 6(RIGHT), and 8(DOWN) to control the direction of your player.  When you are in offence, Press 5 to shoot.  If you are under the basket and away from the defender, Press 5 to dunk.  1 point will be given when you score. \n" 
        			+ "When you are defending, get in front of your opponent and Press 5 to block.\n" 
        			+ "Get rebound if a shot does not go into basket.\n" 
        			+ "You can move up a level if you get 3 points first. The game is over when your opponent scores three points.\n" 
        			+ "This game is designed and created by Hoop Works Co. (www.hoopworks.example).");
				//About		
				aboutForm = new Form("About");
				aboutForm.append("Name:\nOne On One BasketBall\n\n"
						+ "Developer:\nHoop Works Co.\n\n" 
	        			+ "Version:\n1.6.0");
			}
			else if(language == 3)
			{
				if(soundOff==1)
				{
					menu = new List("菜单", Choice.IMPLICIT, new String[] 
		 		    {"新游戏", "说明", "最高得分", "关闭音效", "关于", "离开"}, null);
				}
				else
				{
					menu = new List("菜单", Choice.IMPLICIT, new String[] 
	    		    {"新游戏", "说明", "最高得分", "开启音效", "关于", "离开"}, null);
				}
				
				selectCommand = new Command("选择", Command.SCREEN, 2);
				menuBackCommand = new Command("返回", Command.BACK, 1);
				
				//Back command of the info screens
				backCommand = new Command("返回", Command.BACK, 1);			
				
				//Instructions
				instructionsForm = new Form("说明");
				instructionsForm.append("按 (2), (4), (6) 及 (8) 可以选择你移动的方向。当你进攻时,按 (5) 可以射球。如果你在篮框下而对方又离你很远,你可以按 (5)入樽。入球后你可以得到1分。\n" 
	        			+ "当你防守时,你必须走到对方的前面,按 (5) 阻截他射球。\n" 
	        			+ "如果所射的球没有进入篮框,你可以抢夺篮板。\n" 
	        			+ "如果你先得3分,你可以进入下一关。如果你的对手先得3分,游戏便会结束。\n" 
	        			+ "这个游戏是由篮圈工坊设计与制造。(www.hoopworks.example).");
				
				//About		
				aboutForm = new Form("关于");
				aboutForm.append("名称：\n一对一篮球\n\n" 
						+ "开发者：\n篮圈工坊\n\n" 
	        			+ "版本：\n1.6.0");
			}
			else if(language == 2)
			{
				if(soundOff==1)
				{
					menu = new List("菜單", Choice.IMPLICIT, new String[] 
		 		    {"新遊戲", "說明", "最高得分", "關閉音效", "關於", "離開"}, null);
				}
				else
				{
					menu = new List("菜單", Choice.IMPLICIT, new String[] 
	    		    {"新遊戲", "說明", "最高得分", "開啟音效", "關於", "離開"}, null);
				}
				
				selectCommand = new Command("選擇", Command.SCREEN, 2);
				menuBackCommand = new Command("返回", Command.BACK, 1);
				
				//Back command of the info screens
				backCommand = new Command("返回", Command.BACK, 1);			
				
				//Instructions
				instructionsForm = new Form("說明");
				instructionsForm.append("按 (2), (4), (6) 及 (8) 可以選擇你移動的方向。當你進攻時,按 (5) 可以射球。如果你在籃框下而對方又離你很遠,你可以按 (5)入樽。入球後你可以得到1分。\n" 
	        			+ "當你防守時,你必須走到對方的前面,按 (5) 阻截他射球。\n" 
	        			+ "如果所射的球沒有進入籃框,你可以搶奪籃板。\n" 
	        			+ "如果你先得3分,你可以進入下一關。如果你的對手先得3分,遊戲便會結束。\n" 
	        			+ "這個遊戲是由籃圈工坊設計與製造。(www.hoopworks.example).");
				
				//About		
				aboutForm = new Form("關於");
				aboutForm.append("名稱：\n一對一籃球\n\n"
						+ "開發者：\n籃圈工坊\n\n" 
	        			+ "版本：\n1.6.0");
			}		
			
			//init menu
			menu.addCommand(selectCommand);
			menu.addCommand(menuBackCommand);
			menu.setCommandListener(this); 

			//instructions
			instructionsForm.addCommand(backCommand);
			instructionsForm.setCommandListener(this);
			
			//about
			aboutForm.addCommand(backCommand);
			aboutForm.setCommandListener(this);
			
			initialized = true;
		}//end if
		
		// Puts back the screen recorded in screenState, which on the very first start is the
		// canvas.
		if(screenState==0)
		{
			display.setCurrent(game);
		}
		else if (screenState==1)
		{
			display.setCurrent(menu);
		}
		else if (screenState==2)
		{
			display.setCurrent(instructionsForm);
		}
		else if (screenState==3)
		{
			display.setCurrent(aboutForm);
		}		
    }

	void showMenu()
	{
		// Kept in step with the display so that a startApp after a pause shows the menu again.
		screenState = 1;
		
		display.setCurrent(menu);
	}
	
    /**
     * Handles two kinds of source: the menu itself, and any other displayable that carries
     * backCommand, which returns to the menu.
     */
    public void commandAction(Command c, Displayable s)
    {
    	if(s == menu)
        {
    		// The SCREEN-type test also catches the implicit List's built-in select command, so
    		// picking an item runs the same switch as the SELECT command.
    		if (c == selectCommand || c.getCommandType() == Command.SCREEN) 
           	{
           		// Each case number is a position in the six-item list built in startApp.
           		switch(menu.getSelectedIndex())
           		{
           			case 0:
           				// Reset comes before the start call, and key locks are cleared before the
           				// canvas is shown, so a held key from the menu does not leak into the new
           				// game.
           				game.resetGame();
						game.startPlaying();
						//clear any key locks
						game.clearKeyLock();
           				display.setCurrent(game);
           				screenState = 0;
           				break;
           			case 1:
           				//Instructions
           				display.setCurrent(instructionsForm);
           				screenState = 2;
           				break;
           			case 2:
           				//High scores
           				screenBeforeHighScore = game.getScreen();
           				game.setTopScoreScreen();
           				display.setCurrent(game);
           				screenState = 0;
           				break;
           			case 3:
           				// Toggles on the current soundOff value; each helper also rewrites this
           				// menu item's label.
           				if (soundOff==0)
						{
							turnSoundOff();
						} 
						else
						{
							turnSoundOn();
						}
           				break;           				
           			case 4:
           				//About
           				display.setCurrent(aboutForm);
           				screenState = 3;
           				break;             				
           			case 5:
           				//Exit
           				destroyApp(true);
           				break;
           		}//end switch
           	}//endif       		 
           	else
           	{
           		// Resumes the canvas on the screen number last given to setSavedState, which is 0
           		// if that was never called.
           		if (c == menuBackCommand) 
           		{
           			game.setScreen(savedState);
           			display.setCurrent(game);
           			screenState=0;
           		}  
           	}	                
         }//end if
         else         
         {
        	 // Only instructionsForm and aboutForm register this listener with backCommand, so
        	 // this branch always returns to the menu.
        	 if (c == backCommand)
       		 {
       	 		display.setCurrent(menu);
       	 		screenState=1;
       		 }       		 
         }//end else         
    }

	private int savedState;
	public void setSavedState(int state) 
	{
		savedState = state;		
	}

	//empty hooks
	void onStart(){}
	void onHide(){}
	void onShow(){}
	
	public void quitGame()
	{
		destroyApp(true);
	}
	
	public int getScreenBeforeHighScore()
	{
	   return screenBeforeHighScore;	
	}
	
	//destroy any system resources used
	//by the game and ends the game
	//called when the user executes
	//end application comman
	//parameter-unconditional:
	//false if stop can be postponed
	//true if the midlet can't ask to stop
	protected void destroyApp(boolean unconditional)
	{
		// Scores are saved while the canvas is still intact. The unconditional flag is not read,
		// so every call ends the application.
		game.saveScores();		
		display.setCurrent(null);
		notifyDestroyed();
	}
	
	//stop the sound while paused
	protected void pauseApp()
	{
		// Only the sound is stopped. screenState is left as it is, so startApp can restore the
		// same screen on resume.
		game.stopSound();
	}

	void turnSoundOff()
	{
		// The flag is set before the label changes, so the next press of item 3 takes the
		// turnSoundOn branch.
		soundOff = 1;
		game.sound.soundEnabled = true;
		if(language==2)
		{
			menu.set(3, "關閉音效", null);
		}
		else if(language==3)
		{
			menu.set(3, "关闭音效", null);
		}
		else
		{
			menu.set(3, "Turn Off Sound", null);
		}
	}
	
	void turnSoundOn()
	{
		// Resets the flag to 0, so the next press of item 3 calls turnSoundOff again.
		soundOff = 0;
		game.pauseSound();
		if(language==2)
		{
			menu.set(3, "開啟音效", null);
		}
		else if(language==3)
		{
			menu.set(3, "开启音效", null);
		}
		else
		{
			menu.set(3, "Turn On Sound", null);
		}
	}
}
