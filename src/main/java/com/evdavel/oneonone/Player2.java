/*
 * Models one court player as a frame-by-frame state machine over the state codes listed on its
 * field. The computer side (side 1) also runs decide, which chases the ball through chooseMove
 * and, when a timer runs out, calls performAction. performAction moves a holder from holding to a
 * swinging power bar, then to a jumping shot that launches the ball; after landing the player
 * falls back and can catch a rebound. A human side is driven only by the move methods and
 * performAction from outside. Player boxes and the ball are checked as 8x8 boxes through
 * CollisionUtil, and movement stays within x 20..116, y 44..104.
 */
package com.evdavel.oneonone;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Player2
{
	private int x; //Player's x Coordinate
	private int y; //Player's y Coordinate
	/**
	 * 0 on the ground; negative while in the air, so getAirY is above getY during a jump.
	 */
	private int jumpOffset; //Rise of player 
	private int animFrame;
	private int velX;
	private int velY;
	private int state;//0 = rebounce,
	//1 = jumping, 2 = active(wait to throw), 3 = dropping, 4 = carry, 5 = defence,
	//6 = recover from collision while defending, 7 = dunk
	private boolean offense;
	private int moveCounter;
	private int fallCounter;
	private int flip;
	private int carryTimer;
	private int carryDir;
	/**
	 * Any value other than 1 leaves the player to outside input; the value is also passed to every
	 * sprite call, so it picks the sprite set.
	 */
	private int side;//1 = computer controlled
	private boolean blocked;
	private boolean wonBall;
	private int actionIndex;
	private int npcLevel;
	Random random;
	
	public Player2(int side) 
	{
		this.side = side;
		
		random = new Random();
	}
	
	/**
	 * Resets the delay to 30, 35, 40 or 45 frames (random 0..3, times 5, plus 30), so the computer
	 * waits a while before its first timed action.
	 */
	public void reset(boolean playerOffense)
	{
		if(playerOffense)
		{
			x = 26;
			y = 68;
			state = 2;
		}
		else
		{
			x = 48;
			y = 74;
			state = 5;
		}
		
		jumpOffset = 0;
		wonBall = false;
		
		offense = playerOffense;
		blocked = false;
		actionDelay = (Math.abs(random.nextInt()))%4;
		actionDelay = (actionDelay * 5) + 30;
		actionTimer = 0;
		
		stand();
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getAirY()
	{
		return y + jumpOffset;
	}
	
	public int getY()
	{
		return y;
	}
	
	public void update(Ball ball, Player2 other)                                                                         
	{
		// Alternates 0 and 1 each frame, which draw passes on for walking animation.
		flip++;
		flip = flip % 2;

		if(side==1)//computer controlled
		{
			decide(ball, other);
		}

		// The dunk runs one step per frame by actionIndex. Steps 0 to 2 start a throw, step 3
		// jumps the player to (102,70) and places the ball, and step 4 lifts the player further.
		// From index 5 on no branch matches, and within this class only reset leaves state 7.
		if(state==7)
		{
			//Attack
			if(actionIndex == 0 
				|| actionIndex == 1
				|| actionIndex == 2)
			{
				//Attack throw
				if(y > 70)
				{
					ball.startThrow(x - 6 + 2, y - 5);
				}
				else
				{
					//Near basket
					ball.startThrow(x - 8 + 2, y);
				}
			}
			else if(actionIndex==3)			
			{				
				x = 102;
				y = 70;
				jumpOffset = -10;
				ball.startWait();
				//Place ball
				ball.placeAt(90, 67, -22);
			}
			else if(actionIndex==4)			
			{
				x = 105;
				y = 70;
				jumpOffset = -20;
			}				

			actionIndex++;
		}
		else if(state == 4)
		{
			//Carry
			carryTimer += carryDir * 5;
			
			// Bounces the power value between 0 and 30 in steps of 5 (5, 10, ... 30, 25, ... 0),
			// so equality tests are enough for the turns.
			if (carryTimer == 0 || carryTimer == 30)
			{
				carryDir *= -1;				
			}
		}	
		else if(state==0)//rebounce from shot
		{
			//Rebounce player
			if(fallCounter < -2)
			{
				jumpOffset = 0;
				state = 3;
			}
			else
			{
				// With fallCounter starting at 2, the offset goes -10, -15, -15, -10, 0 over five
				// frames. Then the counter passes -2 and the player drops to state 3.
				jumpOffset += fallCounter * -5;
				
				fallCounter--;
			}
			
			// The airborne box is tested first and the ground box second, so the player only takes
			// the ball when both overlap it.
			if(CollisionUtil.overlaps(ball.getX(), ball.getBottomY(), 8, 8, x, getAirY(), 8, 8))
			{				
				if(CollisionUtil.overlaps(ball.getX(), ball.getY(), 8, 8, x, getY(), 8, 8))
				{				
					//Ball touched player( rebound)
					ball.hold(0, 0);
					state = 2;
				}					
			}
		}
		else if(state==1 && side!=1)//jump (the computer's rises in decide)
		{
			//Rise up from jump
			if(moveCounter < -2)
			{
				jumpOffset = 0;				
				state = 3;				
			}
			else
			{
				jumpOffset+=moveCounter*-5;
				
				moveCounter--;
			}
		}
		else if (state == 2)//offense with ball
		{
			jumpOffset = 0;
			
			//hold ball
			if(x + velX >= 20 && y + velY >= 44
				&& x + velX <= 116 && y + velY <= 104)
			{
				if(!CollisionUtil.overlaps(x + velX, y + velY, 8, 8, other.getX(), other.getY(), 8, 8))
				{
					x += velX;
					y += velY;
				}
			}			
			
			// Because && binds tighter than ||, this reads (y > 70 and standing frame) or
			// moving-up frame. Those cases hold the ball 2 pixels higher.
			if(y > 70 && animFrame==5 || animFrame==8)
			{
				ball.moveTo(x - 5 + 3, y - 3);
			}
			else
			{
				ball.moveTo(x - 5 + 3, y - 1);
			}
		}
		else if (state == 3)//fall down
		{
			if(x + velX >= 20 && y + velY >= 44
				&& x + velX <= 116 && y + velY <= 104)
			{
				if(!CollisionUtil.overlaps(x + velX, y + velY, 8, 8, other.getX(), other.getY(), 8, 8))
				{
					x += velX;
					y += velY;
				}
			}
			
			if(CollisionUtil.overlaps(ball.getX(), ball.getBottomY() + 5, 8, 8, x - 10, getAirY(), 8, 8))
			{				
				// Unlike the rebound check, this ignores a kicked ball. The ball box is shifted 5
				// down and the player box 10 left, which matches where the sprite is drawn.
				if(CollisionUtil.overlaps(ball.getX(), ball.getY() + 5, 8, 8, x - 10, getY(), 8, 8) && !ball.isKicked())
				{				
					//Ball touched player( rebound)
					ball.hold(0, 0);
					state = 2;
				}					
			}
			
		}
		else if (state == 6)//Recover from collision(with defence)
		{
			if(fallCounter < -2)
			{
				jumpOffset = 0;
				state = 5;
			}
			else
			{
				jumpOffset += fallCounter * -5;
				
				fallCounter--;
			}
		}
		else if (state == 5)//defence
		{
			jumpOffset = 0;
			
			if(x + velX >= 20 && y + velY >= 44
				&& x + velX <= 116 && y + velY <= 104)
			{
				if(!CollisionUtil.overlaps(x + velX, y + velY, 8, 8, other.getX(), other.getY(), 8, 8))
				{
					x += velX;
					y += velY;
				}
			}
								
			//Block 
			if(ball.isRebounding() || ball.isLaunched())
			{
				if(CollisionUtil.overlaps(ball.getX(), ball.getBottomY() + 5, 8, 8, x - 10, getAirY(), 8, 8))
				{				
					if(CollisionUtil.overlaps(ball.getX(), ball.getY() + 5, 8, 8, x - 10, getY(), 8, 8))
					{				
						//Ball touched player
						wonBall = true;
						ball.hold(0, 0);
						ball.moveTo(x, y);
					}					
				}
			}
		}
	}
	
	private int actionDelay;
	private int actionTimer;
	private boolean shotReleased;
	private boolean shotPending;
	
	public void decide(Ball ball, Player2 other)
	{
		// Both flags are cleared every call, so each is true for just the frame in which the timer
		// fired.
		shotReleased = false;
		shotPending = false;

		if(state==3)//drop down
		{
			chooseMove(ball, other);
			
			//Catch ball
			if(CollisionUtil.overlaps(ball.getX(), ball.getBottomY() + 5, 8, 8, x - 10, getAirY(), 8, 8))
			{				
				// Only a rebounding ball can be caught here. The new delay of 5 to 20 frames stops
				// the computer from acting at once after the catch.
				if(CollisionUtil.overlaps(ball.getX(), ball.getY() + 5, 8, 8, x - 10, getY(), 8, 8) && ball.isRebounding())
				{				
					//Catch ball
					ball.hold(0, 0);
					wonBall = false;
					state = 2;

					actionDelay = (Math.abs(random.nextInt()))%4;
					actionDelay = (actionDelay * 5) + 5;		
					actionTimer = 0;
				}					
			}
		}
		else if (state==5)//defend
		{
			chooseMove(ball, other);
		}
		else if(state==1)	//jumping shot
		{	
			//Rise up from jump
			if(moveCounter < -2)
			{
				jumpOffset = 0;	
				stand();
				state = 3;				
			}
			else
			{
				jumpOffset+=moveCounter*-5;
				
				moveCounter--;
			}		
		}
		else
		//attack, recover
		{
			if(state == 6)//recover
				return;
			
			// The test is for equality, so actionTimer must return to 0 after each firing. It does
			// so just below.
			actionTimer++;
			
			if(actionDelay==actionTimer)
			{					
				if(state!=7)
				{
					// Records whether this firing releases a carried shot or only starts the power
					// bar, for callers that read isShotReleased and isShotPending.
					if(ball.isCarried())
					{
						shotReleased = true;					
					}
					else				
					{
						shotPending = true;
					}
				}
						
				performAction(ball);							
				
				//New timer
				if(npcLevel<=2)
				{ 
					actionDelay = (Math.abs(random.nextInt()))%4 + 1;	
				}
				else if(npcLevel<=4)
				{					
					actionDelay = (Math.abs(random.nextInt()))%3 + 2;
				}
				else if(npcLevel<=6)
				{					
					actionDelay = (Math.abs(random.nextInt()))%2 + 3;
				}
				else
				{
					actionDelay = 3;
				}
				actionTimer = 0;
			}
			else
			{			
				// randMove / 4 is 0 to 4, so up, down and right each get 4 in 20, and stand gets 8
				// in 20. No random step ever goes left.
				int randMove = Math.abs(random.nextInt()) % 20;

				if (randMove / 4 == 0) 
				{
					moveUp();
				} 
				else if (randMove / 4 == 1) 
				{
					moveDown();
				} 
				else if (randMove / 4 == 2) 
				{
					moveRight();
				}		    				    	
				else
				{
					stand();
				}
			}
		}
	}
	
	/**
	 * Each call moves the player one step along the shot cycle. Holding starts the carry, carrying
	 * launches with the current carryTimer as power and starts a jump with moveCounter 2, falling
	 * turns into the rebound hop, and defending turns into the recovery hop.
	 */
	public void performAction(Ball ball)
	{
		if(state == 4)
		{
			//release shot
			ball.launch(0, 0, carryTimer);
			moveCounter = 2;
			state = 1;
		}
		else if(state==1)
		//wait for shot to end
		{	
			
		}
		else if (state == 2)
		{
			//Carry shot
			state = 4;
			carryTimer = 0;
			carryDir = 1;
			
			// Beyond y 70 the carried ball sits higher and further left than near the basket, as
			// in the dunk's throw positions.
			if(y > 70)
			{
				ball.startCarry(x - 6 + 4, y - 5 + 2);
			}
			else
			{
				//Near basket
				ball.startCarry(x - 8 + 3, y);
			}
		}
		else if(state==3)//fall down
		{
			fallCounter = 2;
			state = 0;
		}
		else if (state == 5)//defence
		{
			//Recover from collision
			fallCounter = 2;
			state = 6;
		}

		//Do nothing for rebounce mode (0)
		//ball.hold() called when it touches the ball
	}
	
	/**
	 * Each move method sets only one axis to ±6, so moves are never diagonal. The animFrame values
	 * 5 to 9 choose the walking sprite.
	 */
	public void moveLeft()
	{
		animFrame = 6;
		velX = -6;
		velY = 0;
	}
	
	public void moveRight()
	{
		animFrame = 7;
		velX = 6;
		velY = 0;
	}
	
	public void moveUp()
	{
		animFrame = 8;
		velX = 0;
		velY = -6;
	}
	
	public void moveDown()
	{
		animFrame = 9;
		velX = 0;
		velY = 6;
	}
	
	public void stand()
	{
		animFrame = 5;
		velX = 0;
		velY = 0;
	}
	
	/**
	 * Moves the computer player toward the ball by at most 6 pixels on one axis per call. It sets
	 * blocked when no move is possible.
	 */
	public void chooseMove(Ball ball, Player2 other)
	{
		if(wonBall)
		{
			return;
		}
		
		blocked = false;
		
		//Block 
		if(ball.isRebounding())
		{
			if(CollisionUtil.overlaps(ball.getX(), ball.getBottomY() + 5, 8, 8, x - 10, getAirY(), 8, 8))
			{				
				if(CollisionUtil.overlaps(ball.getX(), ball.getY() + 5, 8, 8, x - 10, getY(), 8, 8))
				{				
					wonBall = true;
					return;
				}					
			}
		}
		
		//Probability depend on npc level
		if(Math.abs(random.nextInt())%(npcLevel+1) == 0)
		{
			return;
		}
		
		//Do nothing while recovering
		if(state == 6)
		{
			return;
		}
		
		//generate carry
		if(ball.isIdle())
		{
			if(npcLevel<=2)
			{ 
				if((Math.abs(random.nextInt()))%15 == 0)
				{
					performAction(ball);					
				}
			}
			else if(npcLevel<=4)
			{					
				if((Math.abs(random.nextInt()))%25 == 0)
				{
					performAction(ball);	
				}
			}
			else if(npcLevel<=6)
			{					
				if((Math.abs(random.nextInt()))%40 == 0)
				{
					performAction(ball);	
				}
			}
			else
			{
				if((Math.abs(random.nextInt()))%55 == 0)
				{
					performAction(ball);	
				}
			}
		}

				
		int offsetX;
		int offsetY;
		// Sets the target point. During a rebound it aims straight at the ball; otherwise it aims
		// 15 or 20 pixels to the right, depending on whether the ball is carried.
		if(ball.isRebounding())
		{
			offsetX = 0;
			offsetY = 0;			
		}
		else if(ball.isCarried())
		{
			offsetX = 15;
			offsetY = 0;
		}
		else
		{
			offsetX = 20;
			offsetY = 0;
		}

		int moveX = 0;
		int moveY = 0;
		
		//Do basket intercept if the ball rebounds
		if(ball.isRebounding())		 
		{
			// The 6-pixel dead zone stops back-and-forth steps. For example, x 60 against ball x
			// 30 with offset 20 gives a target of 50; the gap of 10 is over 6, so moveX is -6.
			if(Math.abs((x-10) - (ball.getX() + offsetX)) > 6)
			{
				if(x-10>ball.getX() + offsetX)
				{
					moveX = -6;
				}
				else
				{
					moveX = 6;
				}
			}
			
			if(Math.abs(y - (ball.getY() + 5 + offsetY)) > 6)
			{
				if(y>ball.getY() + 5 + offsetY)
				{
					moveY = -6;
				}
				else
				{
					moveY = 6;
				}
			}	
		}
		else
		{
			if(Math.abs(x - (ball.getX() + offsetX)) > 6)
			{
				if(x>ball.getX() + offsetX)
				{
					moveX = -6;
				}
				else
				{
					moveX = 6;
				}
			}
			
			if(Math.abs(y - (ball.getY() + offsetY)) > 6)
			{
				if(y>ball.getY() + offsetY)
				{
					moveY = -6;
				}
				else
				{
					moveY = 6;
				}
			}
		}		
		
		
		//check if moving out of screen
		if(x+moveX<20 || x+moveX>116)
		{
			moveX = 0;
		}		
		
		//fix direction
		if(moveX!=0 && moveY!=0)
		{
			moveY = 0;
		}	
		
		
		// A step into the other player keeps only its horizontal part. If that still overlaps, the
		// final check drops the whole step.
		if(CollisionUtil.overlaps(x+ moveX, y + moveY, 8, 8, other.getX(), other.getY(), 8, 8))
		{
			moveY = 0;
		}
		
		if(moveX==0	&& moveY == 0)
		{
			blocked = true;
		}
		
		if(x+moveX>=20 && y+moveY>=44
			&& x+moveX<=116 && y+moveY<=104)
		{
			if(!CollisionUtil.overlaps(x + moveX, y + moveY, 8, 8, other.getX(), other.getY(), 8, 8))
			{
				x += moveX;
				y += moveY;			
			}
		}
	}
	
	public boolean isOffense()
	{
		return offense;
	}
	
	public boolean isBlocked()
	{
		return blocked;
	}
	
	public boolean isJumping()
	{
		return state==1;
	}
	
	public boolean isRecovering()
	{
		return state==6;
	}
	
	public boolean hasWonBall()
	{
		return wonBall;
	}	
	
	public void startDunk(Ball ball)
	{
		state = 7;
		
		actionIndex = 0;
	}
	
	public boolean isHoldingBall()
	{
		return state==2;
	}
	
	public boolean isShotPending()
	{
		return shotPending;
	}
	
	public boolean isShotReleased()
	{
		return shotReleased;
	}	
	
	public void setDifficulty(int level)
	{
		npcLevel = level;
	}
	
	public void draw(Graphics g)
	{
		if(state == 2)
		{			
			// Sprites are drawn 10 left and 14 above the ground point and lifted by jumpOffset.
			// The power bar at x-26, y-35 is not lifted, so it stays put during the jump.
			SpriteRenderer.drawCharacter(g, x - 10, y + jumpOffset - 14, animFrame, flip, side);
		}
		else if(state == 4)
		{
			SpriteRenderer.drawAttack(g, x - 10, y + jumpOffset - 14, side);
			SpriteRenderer.drawBar(g, x - 26, y - 35, carryTimer);
		}	
		else if (state == 1)
		{
			SpriteRenderer.drawAttackWindup(g, x - 10, y + jumpOffset - 14, side);
			SpriteRenderer.drawBar(g, x - 26, y - 35, carryTimer);
		}
		else if(state==3)
		{
			SpriteRenderer.drawCharacter(g, x - 10, y + jumpOffset - 14, animFrame, flip, side);
		}
		else if(state==0)
		{
			//Rebounce 
			SpriteRenderer.drawRebounce(g, x - 10, y + jumpOffset - 14, side);
		}
		else if (state == 6)
		{
			SpriteRenderer.drawRebounceMirror(g, x - 10, y + jumpOffset - 14, side);
		}
		else if (state == 5)
		{
			SpriteRenderer.drawDefence(g, x - 10, y + jumpOffset - 14, side);
		}
		else if(state==7)//dunk
		{
			SpriteRenderer.drawAttackStep(g, x - 10, y + jumpOffset - 14, side, actionIndex);
		}
	}
	
	public void drawShadow(Graphics g)
	{
		// The shadow uses y without jumpOffset, so it stays on the floor while the player is in
		// the air.
		SpriteRenderer.drawShadowRight(g, x - 10, y);
	}
}
