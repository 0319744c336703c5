/*
 * Runs a platformer hero as an animated sprite whose position follows a Box2D dynamic body through
 * one PhysicsConnector. That connector's per-frame update does the steady work: it adds extra fall
 * speed and damping, drives horizontal run speed from the direction and speed fields, pushes the
 * camera's left bound and a vertical line body forward, and calls onDie when the sprite drops
 * below the world. The size field playerState (0, 1, 2) picks which tile ranges every animation
 * method uses. Pipe, balloon, cloud and level-end sequences make the body kinematic, chain entity
 * modifiers with timer handlers, swap the scene's music, and then restore the body and flags.
 * Callers report ground contact through increaseFootContacts and decreaseFootContacts, which jump,
 * startAnimation and setSquatTileIndex all read.
 */
package com.dalnera.object;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.dalnera.manager.ResourcesManager;
import com.dalnera.scene.GameScene;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Subclasses supply onDie. The connector calls it when the sprite's y falls to minus half its
 * height or lower, unless the player is inside a pipe sequence or already dead.
 */
public abstract class Player extends AnimatedSprite
{
	
    private PhysicsWorld physicsWorld;
    private Body body;
    /**
     * A vertical line body 2000 px tall. The connector and updateLineBody keep its x at the
     * camera's left bound, converted to meters.
     */
    private Body line;
    private Body bodySmall;
    /**
     * Set to true on the scene's player when animateExitPipe finishes; nothing in this class
     * clears it.
     */
    public boolean bonusExit = false;
    
    /**
     * An invisible child rectangle (alpha 0), half the sprite's width and 70% of its height,
     * centred 10 px below the sprite centre.
     */
    public Rectangle playerRect;
    
    private short MASKBITS;
    private short CATEGORYBIT;
    /**
     * While true, the connector sets the horizontal velocity on every update. setRun and
     * setRunning set it; cancelRun clears it.
     */
    private boolean canRun = false;
    /**
     * true means run right with positive x velocity and no flip; false means run left with a
     * negative velocity and a flipped sprite.
     */
    private boolean direction = true;
    /**
     * Adds 4 m/s to every run and swim speed for the 15 s after setRunFaster.
     */
    private boolean fastRun =false;
    /**
     * Makes enemyBounce use distance2 for the 15 s after setJumpHigh.
     */
    private boolean highJump = false;
    
    /**
     * True while a startStateUpAnimation effect runs. It blocks startAnimation and addJump, and
     * stops the connector from setting damping to 3.
     */
    public boolean resizing=false;
    /**
     * Works as a flag, not a count: increaseFootContacts sets it to 1 and decreaseFootContacts
     * sets it to 0. Pipe and cloud exits also force it to 1.
     */
    public int footContacts = 0;
    /**
     * Reset to 0 by increaseFootContacts. jump launches only when it is 0, then raises it, so the
     * player cannot jump again before landing.
     */
    private long jumpedCount = 0;
    /**
     * run, cancelRun, jump, enemyBounce and startAnimation all require this to be above 0; setDead
     * sets it to 0.
     */
    private int lifes = 0;
    private boolean isProtected = false;
    private boolean isProtectedStar = false;
    public boolean jumped = false;
    public boolean onGround = false;
    public boolean dead = false;
    /**
     * Horizontal speeds in m/s. Swimming uses 5 with foot contact and 8 in open water; running
     * uses moveSpeed, 11 normally and 18 after setRunFast.
     */
    private int swimmoveSpeed=5;
    private int swimmoveSpeed2=8;
    /**
     * Besides setting the run speed, the value 11 marks normal pace for getMoveSpeed and
     * startAnimation. A resize effect holds it at 0 while it plays.
     */
    private int moveSpeed=11;
    public int playerState=0; // 0-maly 1-duzzy 2-kwiatek
    private BoundCamera camera;
    public boolean wasBodyInactive = false;
    /**
     * Scales used by the size pulses in startStateUpAnimation: a small X and Y pair and one big
     * uniform value.
     */
    private float smallXScale = 0.75f;
    private float smallYScale = 0.55f;
    private float bigScale = 0.9f;
    public boolean isSwimming = false;
    private boolean isInPipe = false;
    /**
     * True during pipe, balloon and cloud sequences. It suppresses the connector's fall-death
     * check and stops a pipe sequence from starting twice.
     */
    public boolean isInPipe2 = false;
    private Body line2;
    /**
     * Set when a size change happens while swimming freely; it makes startAnimation restart the
     * swim stroke even if an animation is still running.
     */
    private boolean lowered = false;
    float velTest = 1;
    long aDur = 60;
    /**
     * Run frame durations, one entry per tile. Only indices 1-8 (small), 12-19 (big, dur22) and
     * 23-30 (flower, dur2) are non-zero, so each array plays the run frames for one size at 60 ms
     * each.
     */
    long [] dur1 = {0, aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};
    long [] dur2 = {0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,  aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};
    long [] dur22 = {0, 0,0,0,0,0,0,0,0,0,0, 0,  aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};
    /**
     * The track saved by setProtectedByStar and restored when star mode ends.
     */
    Music gameMusic;
    /**
     * The track saved when entering a pipe or balloon bonus, and brought back by animateExitPipe
     * and animateExitClouds.
     */
    private Music gameMusicBack;
    
    long bDur = 30;
    /**
     * The same run frame layout as dur1, dur2 and dur22, at 30 ms per frame, for the fast pace.
     */
    long [] dur3 = {0, bDur,bDur,bDur,bDur,bDur,bDur,bDur,bDur};
    long [] dur4 = {0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,  bDur,bDur,bDur,bDur,bDur,bDur,bDur,bDur};
    long [] dur44 = {0, 0,0,0,0,0,0,0,0,0,0, 0,  bDur,bDur,bDur,bDur,bDur,bDur,bDur,bDur};
    
    long cDur = 100;
    /**
     * The same run frame layout at 100 ms per frame, used while swimming with foot contact.
     */
    long [] dur5 = {0, cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};
    long [] dur6 = {0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,  cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};
    long [] dur7 = {0, 0,0,0,0,0,0,0,0,0,0, 0,  cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};
	
    /**
     * Set by animateLevelFinish; it makes startAnimation pick the normal run durations even at
     * fast speed.
     */
    boolean levelFinished = false;

    /**
     * The upward velocity in m/s given by a ground jump and by each addJump boost.
     */
    int distance = 20; 
    /**
     * The upward velocity given by each swim stroke in jump.
     */
    int distanceSwimm = 17;
    int distance2 = 40; 
    /**
     * The sprite's pixel y when the last ground jump started; addJump measures the height climbed
     * from it.
     */
    float jumpStart = 0;
    /**
     * Set by a ground jump. A failed jump or enemyBounce clears it so that addJump stops extending
     * the jump.
     */
    boolean canJumpHigh = false;
    public boolean jumpReleased = false;

	/**
	 * The velocity saved by stopBody; resumeBody puts back only its y part.
	 */
	private Vector2 velocityOnStop = new Vector2();
	private boolean pausedBody = false;

	PhysicsConnector connector;

    
    
    /**
     * The fields read by createPhysics and the connector are set first. setScaleCenterY(0) anchors
     * the scaling at the sprite's bottom edge, so the size pulses squash toward the feet.
     */
    public Player(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager, BoundCamera bound_camera, PhysicsWorld physicsWorld, FixtureDef playerUp, FixtureDef lineUp, FixtureDef footUp, short MASKBITS, short CATEGORYBIT, int playerState) 
    {
        super(pX, pY, ResourcesManager.getInstance().player_region, pVertexBufferObjectManager);
        
        this.physicsWorld=physicsWorld;
        this.MASKBITS=MASKBITS;
        this.CATEGORYBIT=CATEGORYBIT;
        
        this.playerState=playerState;
        this.setScaleCenterY(0);
        
        // Needs the sprite size, so it can only run after the super constructor has set up the
        // texture region.
        playerRect = new Rectangle(getWidth()/2, getHeight()/2-10,getWidth()*0.5f,getHeight()*0.7f,pVertexBufferObjectManager);
        playerRect.setAlpha(0.0f);
		this.attachChild(playerRect);
		
		createPhysics(bound_camera, this.physicsWorld,playerUp,lineUp, footUp);
		// The camera chases this sprite; the connector also calls camera.onUpdate on every physics
		// step.
		bound_camera.setChaseEntity(this);
        
        //game rules
        lifes = 2;
    }
    
    /**
     * Replaces the starting value of 2 that the constructor sets.
     */
    public void setLifeStart(int life)
    {
    	lifes= life;
    }
    
	Fixture bodyFixture;

    
    /**
     * Builds the main polygon body with a foot sensor fixture and the boundary line, then
     * registers the connector that carries the per-frame movement rules.
     */
    private void createPhysics(BoundCamera bound_camera, PhysicsWorld physicsWorld,FixtureDef playerUp, FixtureDef lineUp, FixtureDef footUp)
    {
    	this.camera = bound_camera;
        
    	// The body takes user data "player" and its first fixture takes "playerBody". Contact code
    	// elsewhere can tell the body, the "foot" fixture and the "line" body apart by these
    	// strings.
    	body = createPhysicsBody(physicsWorld, playerUp, false);
        body.setUserData("player");
        body.setFixedRotation(true);
        bodyFixture= body.getFixtureList().get(0);
        bodyFixture.setUserData("playerBody");
	      // Bullet mode turns on Box2D continuous collision, so a fast-moving player is less
	      // likely to pass through thin fixtures within one step.
	      body.setBullet(true);
        // foot fixture under the body
        PolygonShape footShape = new PolygonShape();
    	// Half extents of 0.606 x 0.3125 m give a box about 39 x 20 px. Its centre sits 1.36 m
    	// (about 43.5 px) below the body centre, so it covers the bottom edge.
    	footShape.setAsBox(0.606f,0.3125f,new Vector2(0, -1.36f),0);
    	footUp.shape = footShape;
    	body.createFixture(footUp).setUserData("foot");
    	// Box2D copies the shape into the fixture, so the native shape can be freed here.
    	footShape.dispose();
		
		// PhysicsFactory takes pixel coordinates: this is a line from (0, 0) to (0, 2000) px.
		line = PhysicsFactory.createLineBody(physicsWorld, 0,  0, 0, 2000, lineUp);
        line.setUserData("line"); 
        
        // The connector copies the body position onto the sprite but not its rotation; rotation is
        // fixed on the body anyway.
        connector = new PhysicsConnector(this, body, true, false) {
        	 @Override
             public void onUpdate(float pSecondsElapsed) {
                 super.onUpdate(pSecondsElapsed);
                 camera.onUpdate(0.1f);
                 if(!isInPipe2 && !dead)
                 {
	                 if ( getY() <= 0-getHeight()/2)
	                 {
	                	onDie();
	                 }
                 }
                 // falling: no damping and extra downward speed outside water
                 if(body.getLinearVelocity().y < 0 && body.isActive() && body.getType() == BodyType.DynamicBody)
                 {
                	body.setLinearDamping(0f);
                 	if(!isSwimming)
                 	body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y - 1.5f);
                 }
                 else if(resizing==false)
                 {
                	// Damping 3 slows a rising body. It is skipped while resizing, so a body
                	// frozen by stopBody keeps its settings.
                	body.setLinearDamping(3f);
                 }
                 
                 if (canRun  && lifes > 0 ) {
                     // Worked speeds: normal run 11, fast run 18, and with fastRun active 15 or 22
                     // m/s. Swimming gives 5 or 9 m/s with foot contact and 8 or 12 without.
                     int boost = 0;
                     
                     if(fastRun)
                     {
                    	 boost = 4;
                     }
                     // Skipped while kinematic or inactive, so the pipe, balloon and level-end
                     // sequences move the player without the run logic interfering.
                     if(body.isActive() && body.getType() == BodyType.DynamicBody)
                     {
	                     if (!direction) {
	                    	 if(isSwimming)
	                    	 {
	                    		 if(footContacts > 0)
	                    		 body.setLinearVelocity(new Vector2(-(swimmoveSpeed  + boost), body.getLinearVelocity().y));
	                    		 else
	                    		 body.setLinearVelocity(new Vector2(-(swimmoveSpeed2  + boost), body.getLinearVelocity().y));
	                    	 }
	                    	 else
	                     	 body.setLinearVelocity(new Vector2(-(moveSpeed  + boost), body.getLinearVelocity().y));
	                         setFlippedHorizontal(true);
	                     }
	                     else {
	                    	 if(isSwimming)
	                    	 {
	                    		 if(footContacts > 0)
		                    	 body.setLinearVelocity(new Vector2(swimmoveSpeed + boost , body.getLinearVelocity().y));
	                    		 else
			                     body.setLinearVelocity(new Vector2(swimmoveSpeed2 + boost, body.getLinearVelocity().y));
	                    	 }
	                    	 else
		                     body.setLinearVelocity(new Vector2(moveSpeed + boost, body.getLinearVelocity().y));
	                         // move the left camera bound and the blocking line along with the player
	                         if(getX() > 600 && camera.getBoundsXMin() < getX()-600 && getX() <  camera.getBoundsXMax()-600)
		                     {
		                    	 // Example: at x 1000 with a left bound of 300, the left bound
		                    	 // becomes 400. The bound trails the player by 600 px and never
		                    	 // moves back, because the condition needs the old minimum to be
		                    	 // smaller.
		                    	 camera.setBounds(getX()-600, 0, camera.getBoundsXMax(), camera.getBoundsYMax());
		                    	 line.setTransform(new Vector2(camera.getBoundsXMin()/PIXEL_TO_METER_RATIO_DEFAULT, line.getWorldCenter().y), 0);
		                     }
	                         setFlippedHorizontal(false);
	                     }

                     }

                 }
             }
        };
        

        physicsWorld.registerPhysicsConnector(connector);

    
    }
    
    /**
     * Moves the line body to the camera's current left bound. The exit sequences call it after
     * setting the camera bounds directly.
     */
    public void updateLineBody()
    {
    	line.setTransform(new Vector2(camera.getBoundsXMin()/PIXEL_TO_METER_RATIO_DEFAULT, line.getWorldCenter().y), 0);
    }
    
    
    public void ResizePlayerBody(boolean big)
    {
    }
    
    /**
     * Builds a four-vertex box in meters, centred on the sprite, and makes it a dynamic body with
     * the given fixture definition.
     */
    private Body createPhysicsBody(PhysicsWorld mPhysicsWorld, FixtureDef capsuleDef, boolean small)
    {
        // Dividing by PIXEL_TO_METER_RATIO_DEFAULT (32) turns pixels into meters, because
        // createPolygonBody expects meter vertices relative to the sprite centre. For a 64x64
        // sprite, width is 1.2 and height is 0.9. That gives half-width 0.408, bottom -0.882 and
        // top 0.504, so the box sits lower than the sprite centre.
        float width = getWidth() * 0.6f / PIXEL_TO_METER_RATIO_DEFAULT;
		float height = getHeight()*0.45f / PIXEL_TO_METER_RATIO_DEFAULT;
		float centerY = 0;

		float point1_Y = height * 4.9f/5;
		float point1_X = width * 1.7f/5;
 		height = height *0.56f;

		Body mPolygonBody = null;
		Vector2[] vertices = 
	        { new Vector2(point1_X, -point1_Y), 
			 new Vector2(point1_X, centerY + height), 
	          new Vector2(-point1_X, centerY + height), 
	          new Vector2(-point1_X, -point1_Y) };
		
		mPolygonBody = PhysicsFactory.createPolygonBody(mPhysicsWorld, this, vertices, BodyType.DynamicBody,  capsuleDef);
		bodyFixture = mPolygonBody.getFixtureList().get(0);
		return mPolygonBody;
    }
    
    
    
    /**
     * When moveSpeed is 0 because a resize is playing, the speed is left alone and the resize
     * listener later restores the speed it captured. If the run animation is playing, it restarts
     * so that startAnimation picks the fast durations.
     */
    public void setRunFast()
    {
    	if(moveSpeed != 0)
    	moveSpeed = 18;
    	if(isAnimationRunning())
    	startAnimation();
    }
    
    
    /**
     * Returns 1 only for exactly 11. Any other value gives 2, including 18 and the 0 held during a
     * resize.
     */
    public int getMoveSpeed()
    {
    	if(moveSpeed == 11)
    		return 1;
    	else
    		return 2;
    }
    
    /**
     * Same rules as setRunFast, but it sets the normal speed of 11.
     */
    public void setRunSlow()
    {
    	if(moveSpeed != 0)
    	moveSpeed = 11;
    	if(isAnimationRunning())
    	startAnimation();
    }
    
 

    
    /**
     * startStateUpAnimation runs before playerState changes, so its blink count is based on the
     * old state. Any other type only plays the sound.
     */
    public void increasePlayerState(int type) // 1 - becomes big, 2 - becomes flower
    {	
    	if(ResourcesManager.getInstance().mushroom_catch_sound != null)
		ResourcesManager.getInstance().mushroom_catch_sound.play();
    	
	    if(type==1)
	    {
	    	startStateUpAnimation(2);
	    	playerState =1;
	    } else if(type==2)
	    {
	    	startStateUpAnimation(3);
	    	playerState =2;
	    }
    }
    
    /**
     * Only shot == 1 does anything. playerState becomes 0 when the effect with index 4 ends, or at
     * once if swimming freely.
     */
    public void decreasePlayerState(int shot) // state size substract 1
    {
    	
    	if(shot == 1){
	    	if(ResourcesManager.getInstance().player_decrease_size != null)
			ResourcesManager.getInstance().player_decrease_size.play();
	    	startStateUpAnimation(4);
    	}
    }

    
    /**
     * Sequence: the sprite sinks 150 px over 1.5 s. Then the body is moved to the sprite and the
     * scene transition starts. After 0.3 s the bonus background is shown, the music is swapped,
     * the body turns dynamic again and is placed at pEndX, 750 px.
     */
    public void animateEnterPipe(final float pEndX, final float xLineStart, final GameScene gameScene, final float maxXBounds)
    {
    	// Ignored while any pipe, balloon or cloud sequence has isInPipe2 set, so a second trigger
    	// cannot restart it.
    	if(isInPipe2 == false)
    	{
    		finishProtectByStarNow();
        	if(ResourcesManager.getInstance().pipe_enter_sound != null)
    		ResourcesManager.getInstance().pipe_enter_sound.play();
    		
    		// Kinematic so gravity and the connector's run logic leave the body alone during the
    		// sink.
    		body.setType(BodyType.KinematicBody);
    		setProtectedInfinite(true);
    		isInPipe2 = true;
    		isInPipe = true;
    		registerEntityModifier(new MoveYModifier(1.5f, this.getY(), this.getY()-(150), new IEntityModifierListener() {
    				
    				@Override
    				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
    					setSquatTileIndex();
    				}
    				
    				@Override
    				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
    					// Converts the sprite's pixel position to meters so that the body starts
    					// the next phase where the modifier left the sprite.
    					body.setTransform(getX()/PIXEL_TO_METER_RATIO_DEFAULT, getY()/PIXEL_TO_METER_RATIO_DEFAULT, 0);
    					ResourcesManager.getInstance().gameScene.makeTransition();
    					registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
    						public void onTimePassed(final TimerHandler pTimerHandler) {
    							ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(true);
    							// Saved so that animateExitPipe or animateExitClouds can restore
    							// the level track later.
    							gameMusicBack = ResourcesManager.getInstance().gameScene.music;
    							if(ResourcesManager.getInstance().gameScene.music != null)
	                           	 ResourcesManager.getInstance().gameScene.music.pause();
	                            
	                            // bonusType 0 picks the underground track and 2 the water track;
	                            // any other value keeps the current track and just rewinds it.
	                            if(gameScene.bonusType == 0)
	                            {
	                            	ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().underground_music;
	                            }
	                            else if(gameScene.bonusType == 2)
	                            {
	                            	ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().water_music;
	                            }
	 							if(ResourcesManager.getInstance().gameScene.music != null)
	                        	 ResourcesManager.getInstance().gameScene.music.seekTo(0);
	                         	 if(dead == false)
	 							 if(ResourcesManager.getInstance().gameScene.music != null)
	                        	 ResourcesManager.getInstance().gameScene.music.play();
	 							 
								body.setType(BodyType.DynamicBody);
						    	Log.e("", xLineStart+" " + maxXBounds);
	 							// The room's camera runs from 64 px right of xLineStart to
	 							// maxXBounds.
	 							camera.setBounds(xLineStart + 64, 0, maxXBounds , camera.getBoundsYMax());
	 							Log.e("aa", pEndX+"");
	       						body.setTransform(pEndX/PIXEL_TO_METER_RATIO_DEFAULT, 750/PIXEL_TO_METER_RATIO_DEFAULT,0);
	       						gameScene.sortLayersBack();
	       						 isInPipe2 = false;
	       						 if(isSwimming)
	       							setJumpTileIndex();
	       						 else
	       						{
	       							 	// On land, contact is forced to 1 so that animations and
	       							 	// jumps work before the next contact callback arrives.
	       							 	footContacts = 1;
	                               		setJumpTileIndex();
	       						}
	       						setProtectedInfinite(false);
	       						
	       				}
	       		    }));
    				}
    				
    			}));
    	}
    }
    
    /**
     * Sequence: the player squats and sinks 150 px over 1.5 s, then the saved music comes back and
     * the transition starts. After 0.3 s the body is moved to (pEndX, pEndY) and the camera bounds
     * are reset. The sprite then rises over 1.5 s before control is handed back.
     */
    public void animateExitPipe(final float pEndX, final float pEndY, final float xLineStart, final GameScene gameScene)
    {
    	if(isInPipe2 == false)
    	{
    		if(ResourcesManager.getInstance().pipe_enter_sound != null)
    		ResourcesManager.getInstance().pipe_enter_sound.play();
    		
			
			body.setType(BodyType.KinematicBody);
    		cancelRun();
    		setSquatTileIndex();
    		isInPipe2 = true;
    		setProtectedInfinite(true);
    		Log.e("aa", "exiting");
			gameScene.sortLayers();
    		registerEntityModifier(new MoveYModifier(1.5f, this.getY(), this.getY()-(150), new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					setSquatTileIndex();
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					 if(ResourcesManager.getInstance().gameScene.music != null)
                	 ResourcesManager.getInstance().gameScene.music.pause();
					 
					 // gameMusicBack was saved by animateEnterPipe or animateBaloon; if it is
					 // null, no track plays.
					 ResourcesManager.getInstance().gameScene.music = gameMusicBack;
					if(ResourcesManager.getInstance().gameScene.music != null)
                	 ResourcesManager.getInstance().gameScene.music.seekTo(0);
                 	 if(dead == false)
					 if(ResourcesManager.getInstance().gameScene.music != null)
                	 ResourcesManager.getInstance().gameScene.music.play();
					 
					body.setTransform(getX()/PIXEL_TO_METER_RATIO_DEFAULT, getY()/PIXEL_TO_METER_RATIO_DEFAULT, 0);
					ResourcesManager.getInstance().gameScene.makeTransition();
					registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
						public void onTimePassed(final TimerHandler pTimerHandler) {
							body.setTransform(pEndX/PIXEL_TO_METER_RATIO_DEFAULT, pEndY/PIXEL_TO_METER_RATIO_DEFAULT,0);
							// The left bound is 600 px behind pEndX, the same offset the connector
							// keeps, and the xLineStart argument becomes the right bound.
							camera.setBounds(pEndX - 600, 0, xLineStart , camera.getBoundsYMax());
      						updateLineBody();
      						
      						// The rise runs from 572 - pEndY to 764 - pEndY. For example, with
      						// pEndY 100 the sprite moves from 472 to 664 px, a 192 px climb.
      						registerEntityModifier(new MoveYModifier(1.5f, 572-pEndY, 704-pEndY+60, new IEntityModifierListener() {
      							
      							@Override
      							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
      								setIdleTileIndex();
      								
      							}
      							
      							@Override
      							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
      								ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(false);
      								// x comes back to pEndX, while y keeps where the rise ended,
      								// in meters.
      								body.setTransform(pEndX/PIXEL_TO_METER_RATIO_DEFAULT, (getY())/PIXEL_TO_METER_RATIO_DEFAULT, 0);
      								
      								body.setType(BodyType.DynamicBody);
                                    gameScene.sortLayersBack();
                                    setProtectedInfinite(false);
                                    isInPipe = false;
                                    isInPipe2 = false;
                                    footContacts = 1;
                                    setIdleTileIndex();
                                    ResourcesManager.getInstance().gameScene.player.bonusExit = true;
              						setProtectedInfinite(false);
      							}
      						}));
      				}
      		    }));
				}
				
				
    		}));
    		
    	}
    }
    
    /**
     * Unlike the pipe methods this has no isInPipe2 guard. It sets the flag only for the 0.3 s
     * before the teleport, so the fall-death check is paused during the transition.
     */
    public void animateExitClouds(final float pEndX, final float pEndY, final float xLineStart)
    {
    	isInPipe2 = true;
    	body.setTransform(getX()/PIXEL_TO_METER_RATIO_DEFAULT, getY()/PIXEL_TO_METER_RATIO_DEFAULT, 0);
    	ResourcesManager.getInstance().gameScene.makeTransition();
		registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
	    		ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(false);
	    		body.setTransform(pEndX/PIXEL_TO_METER_RATIO_DEFAULT, pEndY/PIXEL_TO_METER_RATIO_DEFAULT,0);
	    		cancelRun();
	    		// Velocity is cleared so that the player does not carry any fall speed from the
	    		// cloud area into the landing spot.
	    		body.setLinearVelocity(0, 0);
	    		
	    		 if(ResourcesManager.getInstance().gameScene.music != null)
	                	 ResourcesManager.getInstance().gameScene.music.pause();
					 
					 ResourcesManager.getInstance().gameScene.music = gameMusicBack;
					if(ResourcesManager.getInstance().gameScene.music != null)
                	 ResourcesManager.getInstance().gameScene.music.seekTo(0);
                 	 if(dead == false)
					 if(ResourcesManager.getInstance().gameScene.music != null)
                	 ResourcesManager.getInstance().gameScene.music.play();
				 
	    		// The bounds follow the same rule as animateExitPipe: left bound at pEndX - 600
	    		// and right bound at xLineStart, with the line body moved to match.
	    		camera.setBounds(pEndX - 600, 0, xLineStart , camera.getBoundsYMax());
				updateLineBody();
				isInPipe2 = false;
				footContacts = 1;
				
				
	    	}
		}));
    }
    
    /**
     * Afterwards the sprite no longer follows the body, and the connector's death check, falling
     * rules and run rules stop.
     */
    public void unregisterPhysicsConnector()
    {
    	 physicsWorld.unregisterPhysicsConnector(connector);
    }

    /**
     * Slides the sprite down to the flag base at 300 px per second. For example, y 500 to flagendY
     * 200 takes 1 s. The player then walks 431 px right in 1 s, fades out over 1.5 s, and 1.5 s
     * later the scene's levelFinishPlayer is called.
     */
    public void animateLevelFinish(final float flagendY, final GameScene gameScene)
    {
    	finishProtectByStarNow();
    	camera.setHUD(null);
    	levelFinished = true;
    	cancelRun();
    	// An inactive body fails the connector's isActive check, so the run logic cannot push the
    	// player during the scripted walk.
    	body.setActive(false);
    	float timeDuration = (getY() - flagendY)/300;
    	
    	Log.e("aa", flagendY + " " + this.getY() );
    
    	registerEntityModifier(new MoveYModifier(timeDuration, this.getY(), flagendY, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				
				// Contact is forced to 1 so that startAnimation's guard passes. levelFinished then
				// makes it pick the normal run durations.
				footContacts = 1;
				startAnimation();
				if(ResourcesManager.getInstance().levelcomplete_sound != null)
				ResourcesManager.getInstance().levelcomplete_sound.play();
				
				registerEntityModifier(new MoveXModifier(1,Player.this.getX(),Player.this.getX() + 431, new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						Player.this.registerEntityModifier( new AlphaModifier(1.5f, 1.0f, 0.0f));
						stopAnimation();
						setIdleTileIndex();
						registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
   						   @Override
   						   public void onTimePassed(final TimerHandler pTimerHandler) 
   						   {
   							gameScene.levelFinishPlayer();
   						   }
   					   }));
					}
				}));
			}
		}));
    	
    }
    
    /**
     * Snaps the player onto the balloon box, rises to an absolute y, and then sets up the cloud
     * bonus area after the transition. Example: box at (400, 300) with a 64 px sprite gives locX
     * 369 and locY 300 - 32 + 16 = 284. The target is 900 - (300 - 284) = 884 px.
     */
    public void animateBaloon(Sprite box, final float pOffsetDuration, final float newX, final float newY, final float maxXBounds, final float xLineBodyStart)
    {
    	finishProtectByStarNow();
    	setProtectedInfinite(true);
    	if(ResourcesManager.getInstance().baloon_sound != null)
		ResourcesManager.getInstance().baloon_sound.play();
		
		isInPipe = true;
		isInPipe2 = true;
		body.setType(BodyType.KinematicBody);
		cancelRun();
		float locX = box.getX()-31;
		float locY = box.getY()-getHeight()/2;
		locY = locY+16;
		// The body and the sprite are both moved, so the connector does not pull the sprite back
		// on its next update.
		body.setTransform(locX/PIXEL_TO_METER_RATIO_DEFAULT, locY/PIXEL_TO_METER_RATIO_DEFAULT, 0);
		setY(locY);
		setX(locX);
		setFlippedHorizontal(false);
		float pOffsetY = 900-(box.getY()-this.getY());
    	
    	registerEntityModifier(new MoveYModifier(pOffsetDuration, this.getY(), pOffsetY, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				setJumpTileIndex();
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				body.setTransform(getX()/PIXEL_TO_METER_RATIO_DEFAULT, getY()/PIXEL_TO_METER_RATIO_DEFAULT, 0);
				ResourcesManager.getInstance().gameScene.makeTransition();
				registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
    				public void onTimePassed(final TimerHandler pTimerHandler) {
    					// Saves the level track so that animateExitClouds can restore it.
    					gameMusicBack = ResourcesManager.getInstance().gameScene.music;
    					if(ResourcesManager.getInstance().gameScene.music != null)
	                	 ResourcesManager.getInstance().gameScene.music.pause();
						 
						 ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().clouds_music;
						if(ResourcesManager.getInstance().gameScene.music != null)
	                	 ResourcesManager.getInstance().gameScene.music.seekTo(0);
	                 	 if(dead == false)
						 if(ResourcesManager.getInstance().gameScene.music != null)
	                	 ResourcesManager.getInstance().gameScene.music.play();
    					
    					ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(true);
       					body.setTransform(newX/PIXEL_TO_METER_RATIO_DEFAULT, newY/PIXEL_TO_METER_RATIO_DEFAULT, 0);
       					body.setType(BodyType.DynamicBody);
       					Log.e("a", maxXBounds+ "  " + xLineBodyStart );
						// The cloud area's camera runs from 64 px past maxXBounds to
						// xLineBodyStart.
						camera.setBounds(maxXBounds + 64, 0, xLineBodyStart , camera.getBoundsYMax());
						isInPipe = false;
						isInPipe2 = false;
						setProtectedInfinite(false);
    				}
    			}));
			}
		}));
    }
    
    /**
     * Freezes the body in mid-air: it keeps the velocity, turns kinematic and stops. A resize that
     * starts on a jump tile therefore does not let the player drift or fall.
     */
    private void stopBody()
    {
    	pausedBody = true;
        velocityOnStop = new Vector2(body.getLinearVelocity());
        body.setType(BodyType.KinematicBody);
        body.setLinearVelocity(0,0);
    }
    
    /**
     * Only the saved y velocity is restored. Horizontal motion comes back on the next update
     * through the connector if canRun is still set.
     */
    private void resumeBody()
    {
    	body.setLinearVelocity(0, velocityOnStop.y);
		body.setType(BodyType.DynamicBody);
		pausedBody = false;
    }
    
    /**
     * Plays a size-change effect: 0 shrink pulse, 1 grow pulse, 2 and 3 tile-flash power-ups, 4
     * damage flash down to small. While it runs, resizing is true and moveSpeed is held at 0; the
     * listener restores the value captured when the listener was created, unless that was the 0 of
     * an effect still running, which then restores the speed itself. The player is protected
     * until the 1 s timer below, whatever the effect length.
     */
    public void startStateUpAnimation(int index)
    {
    	resizing = true;
    	setProtectedInfinite(true);
    	// Three shrink-and-grow loops of 0.12 s each, 0.36 s in total.
    	if(index == 0) //mini
    	{
    		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.06f, this.bigScale, 
    				this.smallXScale, this.bigScale, this.smallYScale), new ScaleModifier(0.06f, this.smallXScale, this.bigScale, 
    						this.smallYScale, this.bigScale)),3,new IEntityModifierListener() {
    			int lastMove = moveSpeed;
    			@Override
    			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
    				
    				moveSpeed = 0;
    				Log.e("", body.getLinearVelocity().y+"");
    				
    				
    				// Tiles 9, 20 and 31 are the jump tiles set by setJumpTileIndex. On one of
    				// those the body is frozen; otherwise the animation stops on its current
    				// frame.
    				if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!= 20 && getCurrentTileIndex() != 31)
    				stopAnimation(getCurrentTileIndex());
    				else
    				stopBody();
    			}
    			
    			@Override
    			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
    				if(pausedBody)
    				resumeBody();
    				if(lastMove != 0)
    				moveSpeed = lastMove;
    				resizing = false;
    				// Restarts the run animation only if the player is not on a jump tile and
    				// still running.
    				if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!= 20 && getCurrentTileIndex()!=31 && canRun)
    				startAnimation();
    			}
    		}));
    	}
    	else if(index == 1)
    	{
    		// When swimming freely there is no pulse: the small scale is set at once, and lowered
    		// makes startAnimation restart the swim stroke.
    		if(isSwimming && footContacts <=0)
    		{
    			this.setScaleX(this.smallXScale);
    			this.setScaleY(this.smallYScale);
    			lowered = true;
    			startAnimation();
    			resizing = false;
    		} else
    		{
	    		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.06f, 
						this.smallXScale,this.bigScale, this.smallYScale, this.bigScale), new ScaleModifier(0.06f,
								this.bigScale, this.smallXScale,this.bigScale, this.smallYScale)),3,new IEntityModifierListener() {
					int lastMove = moveSpeed;
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						moveSpeed = 0;
						// Maps any frame to the small range. For example, tile 23 becomes 1, and
						// jump tiles 20 and 31 both become 9, so the jump check below still
						// catches them.
						setCurrentTileIndex(getCurrentTileIndex()%11);
						Log.e("", body.getLinearVelocity().y+"");
						if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20  && getCurrentTileIndex() != 31)
	    				stopAnimation(getCurrentTileIndex());
	    				else
	    				stopBody();
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						if(pausedBody)
	    				resumeBody();
						if(lastMove != 0)
						moveSpeed = lastMove;
						resizing = false;
						if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20 && getCurrentTileIndex() != 31 && canRun)
						startAnimation();
					             
					}
				}));
    		}
    	}
    	else if(index == 2)
    	{
    		// Each loop is a 0.1 s delay. Its start toggles the tile between the small and big
    		// ranges with (tile + 11) mod 22, for example 0 to 11, and its end calls
    		// setIdleTileIndex.
    		int blinkTime = 5;
    		if(playerState == 2)
    		blinkTime = 4;
    		
    		registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.1f, new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					setCurrentTileIndex((getCurrentTileIndex()+11)%22);
				}

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					setIdleTileIndex();
				}

			}), blinkTime,new IEntityModifierListener() {
    			int lastMove = moveSpeed;
    			@Override
    			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
    				
    				moveSpeed = 0;
    				Log.e("", body.getLinearVelocity().y+"");
    				
    				
    				// Only tiles 9 and 20 freeze the body in this effect.
    				if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!= 20)
    				stopAnimation(getCurrentTileIndex());
    				else
    				stopBody();
    			}
    			
    			@Override
    			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
    				if(pausedBody)
    					resumeBody();
    				if(lastMove != 0)
    				moveSpeed = lastMove;
    				resizing = false;
    				if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!= 20 && canRun)
    				startAnimation();
    			}
    		}));
    	}
    	else if(index == 3)
    	{
    		// The flash ends on the flower tile 22: five steps from small (tile 0), four from big
    		// (tile 11).
    		int blinkTime = 5;
    		if(playerState == 1)
    		blinkTime = 4;
    		
    		  registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.1f, new IEntityModifierListener() {
  				
  				@Override
  				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
  		
  					// Example: tile 25 gives 36, which is above 35, so 47, and 47 mod 33 is 14.
  					// From 0, 11 and 22 the sequence cycles through 11, 22 and 0.
  					int tileInd = (getCurrentTileIndex()+11);
  					if(tileInd > 35)
  					{
  						tileInd = tileInd+11;
  					}
  					tileInd = tileInd%33;
  					setCurrentTileIndex(tileInd);
  					
  				}

  				@Override
  				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
  					
  				}

  			}), blinkTime,new IEntityModifierListener() {
      			int lastMove = moveSpeed;
      			@Override
      			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
      				
      				moveSpeed = 0;
      				Log.e("", body.getLinearVelocity().y+"");
      				
      				
      				if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!= 20 && getCurrentTileIndex() != 31)
      				stopAnimation(getCurrentTileIndex());
      				else
      				stopBody();
      			}
      			
      			@Override
      			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
      				if(pausedBody)
    					resumeBody();
      				if(lastMove != 0)
      				moveSpeed = lastMove;
      				resizing = false;
      				if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!= 20 && getCurrentTileIndex()!=31 && canRun)
      				startAnimation();
      			}
      		}));
    	}
    	else if(index == 4)
    	{
    		// When swimming freely, the player becomes small at once without a flash, and lowered
    		// restarts the swim stroke.
    		if(isSwimming && footContacts <=0)
    		{
    			lowered = true;
    			playerState = 0;
    			startAnimation();
				resizing = false;
    		} else
    		{
    	
    		// The value is captured, but nothing after this point reads it.
    		final int curTile=getCurrentTileIndex();
    		
    		registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.1f, new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					// A flower toggles between ranges 22 apart, for example 22 and 0; a big player
					// toggles between ranges 11 apart. Five steps from tile 22 or 11 end on tile
					// 0, the small range.
					if(playerState == 2)
					setCurrentTileIndex((getCurrentTileIndex()+22)%44);
					else
					setCurrentTileIndex((getCurrentTileIndex()+11)%22);
				}

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				}

			}), 5,new IEntityModifierListener() {
    			int lastMove = moveSpeed;
    			@Override
    			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
    				
    				moveSpeed = 0;
    				Log.e("", body.getLinearVelocity().y+"");
    				
    				
    				if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!= 20 && getCurrentTileIndex()!= 31)
    				stopAnimation(getCurrentTileIndex());
    				else
    				stopBody();
    			}
    			
    			@Override
    			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
    				if(pausedBody)
    					resumeBody();
    				if(lastMove != 0)
    				moveSpeed = lastMove;
    				// The size drops to small only when the flash ends, so the tile toggle above
    				// still uses the old size.
    				playerState = 0;
    				resizing = false;
    				if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!= 20 && getCurrentTileIndex()!=31 && canRun)
    				startAnimation();
    			}
    		}));
    		
    		}
    	}
    	
    	// Protection ends 1 s after the call, whichever effect ran and however long it lasts.
    	registerUpdateHandler(new TimerHandler(1, new ITimerCallback() { 
			
			@Override
			public void onTimePassed(TimerHandler arg0) {
				setProtectedInfinite(false);
			}
		}));
    }
    
    /**
     * Plays only while the body moves downward, so a contact made while rising makes no landing
     * sound.
     */
    public void playLandSound()
    {
    	if(this.body.getLinearVelocity().y < 0)
    	{
    		if(ResourcesManager.getInstance().hit_sound != null)
    		ResourcesManager.getInstance().hit_sound.play();
    	}
    }
    
    public void setRun(boolean pDirection)
    {
    	direction = pDirection;
    	canRun = true;
    }
    
    
    
	public boolean runEnabled()
    {
    	return canRun;
    }
    

    /**
     * Has no effect once lifes is 0. The idle frame is shown only when onGround is set; in the air
     * the current frame stays. Only x velocity is cleared, so a jump or fall carries on.
     */
    public void cancelRun()
    {	
    	
    	if(lifes > 0)
    	{
    		canRun = false;
	        if(onGround)
	        {
		        if(playerState == 2)
		        {
		        	stopAnimation(22);
		        }
		        else if(playerState == 1)
		        {	
		        	stopAnimation(11);
		        }
		        else
		        {
		        	stopAnimation(0);
		        }
	        }
	        body.setLinearVelocity(new Vector2(0, body.getLinearVelocity().y));
    	}
    }
    
    public void setRunning()
    {
    	canRun = true;
    }
    
    /**
     * On land, or when swimming with contact, shows the shot tile for 0.16 s: 32 for a flower, 21
     * for big, 10 for small. The timer then picks a frame based on the body's velocity and on the
     * size at that moment.
     */
    public void startShotAnimation()
    {
    	if(!isSwimming || footContacts == 1)
    	{
    		if(playerState == 2)
    		{
    			final int tileIndex = getCurrentTileIndex();
    			stopAnimation();
    			setCurrentTileIndex(32);
    			 registerUpdateHandler(new TimerHandler(0.16f, new ITimerCallback() { 
    					
    					@Override
    					public void onTimePassed(TimerHandler arg0) {
    						// When moving, a y velocity of exactly 0 counts as on the ground and
    						// restarts the run animation; any other y velocity shows the jump
    						// tile.
    						if(body.getLinearVelocity().x !=0)
    						{
    							if(body.getLinearVelocity().y == 0)
    							{	
    								startAnimation();
    							}
    							else
    							{
    								setJumpTileIndex();
    							}
    						}
    						else
    						{
    							// When standing, a saved tile of 21 or 10 goes back to idle.
    							// Otherwise idle is used when the body is not moving vertically,
    							// and the saved tile is kept when it is.
    							if(tileIndex == 21 || tileIndex == 10)
    							{
    								if(playerState == 2)
    								{
    									setCurrentTileIndex(22);
    								}
    								else if(playerState == 1)
    								{
    									setCurrentTileIndex(11);
    								}
    								else
    								{
    									setCurrentTileIndex(0);
    								}
    							}
    							else
    							{
    							
	    							if(body.getLinearVelocity().y == 0)
									{	
	    								if(playerState == 2)
	    								{
	    									setCurrentTileIndex(22);
	    								}
	    								else if(playerState == 1)
	    								{
	    									setCurrentTileIndex(11);
	    								}
	    								else
	    								{
	    									setCurrentTileIndex(0);
	    								}
									}
    								else
    								{	
    									setCurrentTileIndex(tileIndex);
    								}
	    					}
    						
    					}
    					}
    				}));
    		}
	        
	        else if(playerState == 1)
	        {
	        	final int tileIndex = getCurrentTileIndex();
	        	stopAnimation();
	        	setCurrentTileIndex(21);
	        	 registerUpdateHandler(new TimerHandler(0.16f, new ITimerCallback() { 
						
						@Override
						public void onTimePassed(TimerHandler arg0) {
							if(body.getLinearVelocity().x !=0)
							{
								if(body.getLinearVelocity().y == 0)
								{	
									startAnimation();
								}
								else
								{
									setJumpTileIndex();
								}
							}
							else
							{
								if(tileIndex == 21 || tileIndex == 10)
								{
									if(playerState == 2)
									{
										setCurrentTileIndex(22);
									}
									else if(playerState == 1)
									{
										setCurrentTileIndex(11);
									}
									else
									{
										setCurrentTileIndex(0);
									}
								}
								else
								{
								
	    							if(body.getLinearVelocity().y == 0)
									{	
	    								if(playerState == 2)
	    								{
	    									setCurrentTileIndex(22);
	    								}
	    								else if(playerState == 1)
	    								{
	    									setCurrentTileIndex(11);
	    								}
	    								else
	    								{
	    									setCurrentTileIndex(0);
	    								}
									}
    								else
    								{	
    									setCurrentTileIndex(tileIndex);
    								}
	    					}
							
						}
						}
					}));
	        }
	        else
	        {
	        	final int tileIndex = getCurrentTileIndex(); 
	        	stopAnimation();
	        	setCurrentTileIndex(10);
	        	 registerUpdateHandler(new TimerHandler(0.16f, new ITimerCallback() { 
						
						@Override
						public void onTimePassed(TimerHandler arg0) {
							if(body.getLinearVelocity().x !=0)
							{
								if(body.getLinearVelocity().y == 0)
								{	
									startAnimation();
								}
								else
								{
									setJumpTileIndex();
								}
							}
							else
							{
								if(tileIndex == 21 || tileIndex == 10)
								{
									if(playerState == 2)
									{
										setCurrentTileIndex(22);
									}
									else if(playerState == 1)
									{
										setCurrentTileIndex(11);
									}
									else
									{
										setCurrentTileIndex(0);
									}
								}
								else
								{
								
	    							if(body.getLinearVelocity().y == 0)
									{	
	    								if(playerState == 2)
	    								{
	    									setCurrentTileIndex(22);
	    								}
	    								else if(playerState == 1)
	    								{
	    									setCurrentTileIndex(11);
	    								}
	    								else
	    								{
	    									setCurrentTileIndex(0);
	    								}
									}
    								else
    								{	
    									setCurrentTileIndex(tileIndex);
    								}
	    					}
							
						}
						}
					}));
	        	
	        }
    	}
    }
    
    /**
     * With foot contact, life left and no resize, runs the looping run animation for the current
     * size: swim, normal or fast pace. Without contact while swimming, it plays one swim stroke.
     */
    public void startAnimation()
    {
    	if(footContacts >=1 && lifes > 0 && resizing == false)
		{	
	    	if(playerState == 2)
	    	{
	    		if(isSwimming)
	    		{
	    			animate(dur6);
	    		}
	    		else if(moveSpeed == 11 || levelFinished)
	    		{
	    			//NORMAL
	    			animate(dur2);
	    		}
	    		else
	    		{
	    			//FLASH
	    			animate(dur4);
	    		}
	    	}
	    	else if(playerState == 1)
	    	{
	    		if(isSwimming)
	    		{
	    			animate(dur7);
	    		}
	    		else if(moveSpeed == 11 || levelFinished)
	    		{
	    			//NORMAL
	    			animate(dur22);
	    		}
	    		else 
	    		{
	    			//FLASH
	    			animate(dur44);
	    		}
	    	}
	    	else
	    	{
	    		if(isSwimming)
	    		{
	    			animate(dur5);
	    		}
	    		else if(moveSpeed == 11 || levelFinished)
	    		{
	    			//NORMAL
	    			animate(dur1);
	    		}
	    		else 
	    		{
	    			//FLASH
	    			animate(dur3);
	    		}
	    	}
		}
    	else if(isSwimming)
		{
			if(playerState == 2)
			{
				// A 4-frame stroke at 120 ms per frame, played once without looping. Tiles 44-47
				// are for a flower, 40-43 for big and 36-39 for small.
				long  durs[] = {120,120,120,120}; 
				// Does not cut short a stroke already playing, unless lowered asks for a restart
				// after a size change.
				if(!isAnimationRunning() || lowered)
				{
					animate(durs,44,47,false);
					lowered = false;
				}
			}
			else if(playerState == 1)
			{
				long  durs[] = {120,120,120,120}; 
				if(!isAnimationRunning() || lowered)
				{
					animate(durs,40,43,false);
					lowered = false;
				}
			}
			else
			{
				long  durs[] = {120,120,120,120}; 
				if(!isAnimationRunning() || lowered)
				{
					animate(durs,36,39,false);
					lowered = false;
				}
			}
		}
    }
    
    /**
     * Swimming starts a looping stroke if nothing is playing. On land it shows the jump tile only
     * while the body is dynamic, so the scripted sequences keep their frames.
     */
    public void animateJump()
    {
    	if(isSwimming)
		{
    		if(playerState == 2)
			{
				long  durs[] = {120,120,120,120}; 
				if(!isAnimationRunning())
				{
					animate(durs,44,47,true);
				}
			}
			else if(playerState == 1)
			{
				long  durs[] = {120,120,120,120}; 
				if(!isAnimationRunning())
				{
					animate(durs,40,43,true);
				}
			}
			else
			{
				long  durs[] = {120,120,120,120}; 
				if(!isAnimationRunning())
				{
					animate(durs,36,39,true);
				}
			}
		}
    	else if(body.getType() == BodyType.DynamicBody)
		{
    		if(playerState == 2)
	    	{
    			setCurrentTileIndex(31);
	    	}
	    	else if(playerState == 1)
	    	{
	    		setCurrentTileIndex(20);
	    	}
	    	else
	    	{
	    		setCurrentTileIndex(9);
	    	}
		}
    }
    
    /**
     * Example: after walking off a ledge, footContacts is 0 and jumpedCount is 0. The first check
     * passes, but the launch needs contact, so nothing happens and false is returned. With contact
     * but jumpedCount above 0 it returns true and does not launch.
     */
    public boolean jump(int sound) 
	{
		 // true when the player was already in a jump before this call
		 boolean alreadyJumping = false;
		 // Swimming skips all contact and count checks: each call releases a bubble, sets upward
		 // speed to distanceSwimm (17 m/s) and returns false.
		 if(isSwimming)
		 {
			 // The bubble starts a third of the sprite width ahead of the player, on the side the
			 // sprite faces.
			 float bubbleX = this.getX() + getWidth()/3;
			 if(this.isFlippedHorizontal())
			 bubbleX = this.getX() - getWidth()/3;
			 
			 final Sprite bubble = new Sprite(bubbleX,this.getY()+getHeight(), ResourcesManager.getInstance().swim_bubble_region,ResourcesManager.getInstance().vbom);
			 bubble.setCullingEnabled(true);
			 // The bubble rises 600 px over 2 s, then is hidden and detached from the scene on
			 // the next update.
			 bubble.registerEntityModifier(new MoveYModifier(2.0f, this.getY(), this.getY()+600, new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					bubble.setVisible(false);
					ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							bubble.detachSelf();
						}
					});
				}
			}));
			 bubble.setScale(0.9f);
			 ResourcesManager.getInstance().gameScene.attachChild(bubble);
			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, distanceSwimm));
			animateJump();
			if(ResourcesManager.getInstance().jump_water_sound != null)
			ResourcesManager.getInstance().jump_water_sound.play();
		 }
		 else
		 {
			if(footContacts >= 1 || jumpedCount == 0)
			{
			 }
			 else
			 {
				 canJumpHigh = false;
				 return alreadyJumping;
			 }
			 
			 if(jumpedCount > 0) 
			 {
				alreadyJumping = true;
			 }
			 else if(jumpedCount == 0)
			 {
				 if(footContacts > 0 && lifes > 0)
				 {
					jumpStart = getY();
					jumped = true;
					
					body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, distance));
					jumpedCount++;
					canJumpHigh = true; //FOR JUMPING HIGHER 
					
					if(sound == 1){
						if(ResourcesManager.getInstance().jump_sound != null)
						ResourcesManager.getInstance().jump_sound.play();
					}
				 } 
			 }
		}
		 return alreadyJumping;
    }
	


	/**
	 * Called while the jump is held. Upward speed is reset to distance (20 m/s) only while the
	 * jump stays extendable, the climb is under 163 px and the body still rises faster than 3 m/s.
	 * Example: jumpStart 200 and y 300 with vy 10 gives a boost; at y 370 there is none.
	 */
	public void addJump() 
	{
		if(!isSwimming )
		{
			if(!resizing)
			{
				if(!pausedBody)
				{
					if(canJumpHigh && getY() - jumpStart < 163)
					{
						if(this.body.getLinearVelocity().y > 3){
							body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, distance));
						}
					}
				}
			}
		}
	}
    
	/**
	 * Raising jumpedCount makes the next jump call return true without launching until the player
	 * lands again. The bounce cannot be extended with addJump, and it does nothing during star
	 * protection.
	 */
	public void enemyBounce()
    {
    	if(lifes > 0 && !isProtectedStar)
    	{
    		jumpedCount++;
    		canJumpHigh = false;
    		int bounceDistance = distance;
    		if(highJump)
    		{
    			// With highJump active the rebound uses distance2, 40 m/s instead of 20; later
    			// jumps keep distance.
    			bounceDistance = distance2;
    		}
    		body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, bounceDistance));
			
	    	if(playerState == 2)
			{
				stopAnimation(31);
			}
			else if(playerState == 1)
			{
				stopAnimation(20);
			}
			else
			{
				stopAnimation(9);
			}
    	}
    }
	
    
    /**
     * Shows the squat tile for the current size (48 small, 49 big, 50 flower), but only with foot
     * contact; in the air the current frame stays.
     */
    public void setSquatTileIndex()
    {
    	Log.e("aa", "foot " + footContacts);
    	if(footContacts > 0)
    	{
	    	if(playerState == 2)
	    	{
	    		setCurrentTileIndex(50);
	    	}
	    	else if(playerState == 1)
	    	{
	    		setCurrentTileIndex(49);
	    	}
	    	else
	    	{
	    		setCurrentTileIndex(48);
	    	}
    	}
    }
    
    /**
     * Landing also resets the jump count, and that is what allows the next ground jump.
     */
    public void increaseFootContacts()
    {
    	footContacts = 1;
    	jumpedCount = 0;
    }
    /**
     * Clears contact in one step. Since footContacts is a flag, one leave event clears it even if
     * another ground contact was reported in between.
     */
    public void decreaseFootContacts()
    {
    	footContacts = 0;
    	if(footContacts < 0)
    	{
    		footContacts = 0;
    	}
    }
    

    
    public boolean isRunning()
    {
    	return canRun;
    }
    
    /**
     * The first tile of each size range: 0 small, 11 big, 22 flower.
     */
    public void setIdleTileIndex()
    {
    	 if(playerState == 2)
    	 {
    		 setCurrentTileIndex(22);
    	 }
    	 else if(playerState == 1)
    	 {
    		 setCurrentTileIndex(11);
    	 }
    	 else
    	 {
    		 setCurrentTileIndex(0);
    	 }
    }
    
    /**
     * Changes nothing while the body is kinematic, so the pipe and balloon sequences keep the
     * frames they set.
     */
    public void setJumpTileIndex()
    {
		if(!isSwimming)
    	{
    		if(body.getType() == BodyType.DynamicBody)
			{
       		 
	    		if(playerState == 2)
		    	{
		    		setCurrentTileIndex(31);
		    	}
		    	else if(playerState == 1)
		    	{
		    		setCurrentTileIndex(20);
		    	}
		    	else
		    	{
		    		setCurrentTileIndex(9);
		    	}
			}
    	}
    	else
    	{
    		if(body.getType() == BodyType.DynamicBody)
    		animateJump();
    	}
    }
    
    /**
     * Each call starts its own 15 s timer. A second call within that time does not extend the
     * effect, because the earlier timer still clears the flag.
     */
    public void setRunFaster()
    {
    	fastRun = true;
    	registerUpdateHandler(new TimerHandler(15, new ITimerCallback() { 
			
			@Override
			public void onTimePassed(TimerHandler arg0) {
				fastRun = false;
			}
		}));
    }
    
    /**
     * Same timing rule as setRunFaster, for the enemy-bounce height.
     */
    public void setJumpHigh()
    {
    	highJump = true;
    	registerUpdateHandler(new TimerHandler(15, new ITimerCallback() { 
			
			@Override
			public void onTimePassed(TimerHandler arg0) {
				highJump = false;
			}
		}));
    }


    public void setDynamicBody()
    {
    	body.setType(BodyType.DynamicBody);
    }
    
    /**
     * Called from the connector on every update while the fall condition holds and dead is false;
     * setDead sets dead and stops these calls.
     */
    public abstract void onDie();
    
    public Body getBody()
    {
    	return body;
    }
    
    /**
     * Never changes lifes. It returns 1 when a size step absorbs the hit and starts the shrink
     * flash, and 0 when the player is already small.
     */
    public int decreaseLife()
    {
    	
    	if(playerState > 0)
		{
			decreasePlayerState(1);
			
			return 1;
		}
		else
		{
			return 0;
		}
    }
    
    /**
     * Setting lifes to 0 stops running, jumping, cancelRun and startAnimation. dead also stops the
     * fall check and keeps new bonus music from starting.
     */
    public void setDead()
    {
    	lifes = 0;
		dead = true;
    }
    
    public int increseLife()
    {
    	return ++lifes;
    }
    
    public int getLifes()
    {
    	return lifes;
    }
    

    public boolean isProtected()
    {
    	return isProtected;
    }
    
    /**
     * Each loop fades out and back in over 0.2 s, so count 10 gives 2 s of blinking. The
     * protection flag clears when the loop ends.
     */
    public void setProtected(int count)
    {
    		isProtected = true;
			registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.1f, 1.0f, 0.0f),new AlphaModifier(0.1f,0.0f, 1.0f)),count, new IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					isProtected = false;
				}
			}));
    }
    
    /**
     * Each loop is a 0.3 s pink pulse; for example, count 30 gives 9 s. The previous track is kept
     * in gameMusic (a star during star mode keeps the one already there) and resumed 0.6 s after
     * the end, unless the level is finished or the player is dead.
     */
    public void setProtectedByStar(int count)
    {
    	 if(!isProtectedStar)
    	 gameMusic = ResourcesManager.getInstance().gameScene.music;
    	 if(ResourcesManager.getInstance().gameScene.music != null)
    	 ResourcesManager.getInstance().gameScene.music.pause();
    	 ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().star_music;
    	 if(ResourcesManager.getInstance().gameScene.music != null)
    	 ResourcesManager.getInstance().star_music.seekTo(0);
    	 isProtected = true;
    	 isProtectedStar = true;
			registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ColorModifier(0.15f, this.getColor(), Color.PINK),new ColorModifier(0.15f, Color.PINK, this.getColor())),count, new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
	            	 // Star music starts when the pulse begins, after the code above has rewound
	            	 // it.
	            	 if(ResourcesManager.getInstance().star_music != null)
	                 ResourcesManager.getInstance().star_music.play();
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					// If finishProtectByStarNow already ended star mode, this listener does
					// nothing. The music it restored is then left alone.
					if(isProtectedStar)
					{
						isProtectedStar = false;
					isProtected = false;
					ResourcesManager.getInstance().gameScene.music = gameMusic;
					registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) 
						{
							if(ResourcesManager.getInstance().gameScene.music != null)
		                	ResourcesManager.getInstance().gameScene.music.seekTo(0);
		                	if(!ResourcesManager.getInstance().gameScene.levelFinished)
		                	if(!dead)
		                	if(ResourcesManager.getInstance().gameScene.music != null)
		                	ResourcesManager.getInstance().gameScene.music.resume();
						}
					}));
					
					}
				}
			}));
    }
    
    /**
     * Ends star mode at once, before pipe, balloon and level-end sequences. It brings back and
     * rewinds the saved track but does not start it. The pink pulse runs out its count, but its
     * end listener then skips.
     */
    public void finishProtectByStarNow()
    {
    	if(isProtectedStar)
    	{
    		if(ResourcesManager.getInstance().star_music != null)
    		ResourcesManager.getInstance().star_music.pause();
    		isProtectedStar = false;
    		isProtected = false;
    		ResourcesManager.getInstance().gameScene.music = gameMusic;
    		if(ResourcesManager.getInstance().gameScene.music != null)
	        ResourcesManager.getInstance().gameScene.music.seekTo(0);
    	}
    }
    
    public boolean isProtectedByStar()
    {
    	return isProtectedStar;
    }
    
    /**
     * A plain setter that leaves the star flag alone. Sequences set it to true at their start and
     * false at their end, and startStateUpAnimation clears it after 1 s.
     */
    public void setProtectedInfinite(boolean isProtectedTmp)
    {
    		isProtected = isProtectedTmp;
    }
    
}
