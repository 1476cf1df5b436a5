/*
 * Draws a stakeout screen that guides a receiver to a stake point. Each frame it reads the
 * receiver fix, converts it to local X/Y/Z, prints offsets and status text, and plots the stake's
 * offset as a marker inside two scale rings. The ring scale comes from
 * myglobal.bigest_distance_frompoint_tostake, which draw_receiver rewrites late in the frame, so
 * grid colour, labels and beeps follow the previous frame's offset. current_pos is shared state,
 * so drawdetails must run before draw_receiver reads it. Only the compass letters are drawn after
 * the canvas is turned by the sensor bearing, and a short sleep followed by invalidate keeps
 * frames coming.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.text.DecimalFormat;

public class StakeView extends View { 
    /**
     * Canvas size and centre in pixels, refreshed at the start of every onDraw; the draw helpers
     * read these fields instead of taking sizes as arguments.
     */
    private int xSize;
    private int ySize;
    private int xCenter;
    private int yCenter;
    private float azRotation = 0;
    /**
     * Local coordinates of the receiver, replaced by drawdetails from each fix; draw_receiver and
     * draw_the_point subtract it from the stake coordinates, and it keeps its initial value until
     * a location is available.
     */
    civil_point current_pos =new civil_point();
    long currentmil = 0;
    
    /**
     * Outer ring radius as a fraction of half the smaller canvas side, e.g. 1080 px gives 1080 / 2
     * * 0.95 = 513 px.
     */
    private float SFACTOR = 0.950f; 
    
    String currentgrid ="";
    /**
     * Band label last passed to playsounds; it is compared by reference, so only a different
     * literal counts as a change.
     */
    String lastgrid ="";
    /**
     * Latest east and north offsets to the stake from drawdetails, or 100 when a stake coordinate
     * fails to parse.
     */
    float the_x = 0;
    float the_y = 0;
    /**
     * Last label passed to playsoundsmore; it starts at "0.01", which none of its callers pass, so
     * the first fine-band call always beeps.
     */
    String themore_grid = "0.01";
    public StakeView(Context pContext) {
        super(pContext);
        // Requests the first draw; make_timers requests every later one.
        invalidate();
    }

   
    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        xSize = canvas.getWidth();
        ySize = canvas.getHeight();
        xCenter = canvas.getWidth()/2;
        yCenter = canvas.getHeight()/2;

        // Runs first because it refreshes current_pos, which draw_receiver uses below.
        drawdetails(canvas);
        // Grid colour and ring labels use the band left in bigest_distance_frompoint_tostake by
        // the previous frame's draw_receiver.
        drawGrid(canvas); 
        
        drawAccurancy_cicles(canvas);
        draw_receiver(canvas);
    
        // The rotation is applied only here, so everything above stays screen-aligned and only the
        // compass letters turn, against the device bearing.
        azRotation = -myglobal.bearing_from_sensor;
        canvas.rotate(azRotation, xCenter, yCenter);
        
        drawnorthcircle(canvas);
        // Keeps the redraw loop going.
        make_timers();  
    } 
    
 private void drawGrid(Canvas canvas) {
    	
    	try
    	{	
    	
    	int MaxXY = xSize < ySize ?  xSize : ySize;
        // Stroke width grows with screen size, e.g. 1080 + 1920 = 3000 gives 3000 / 400 + 1 = 8
        // px.
        int lineWidth = (xSize + ySize) / 400 + 1;
    	
        

        Rect bounds = new Rect();
        
        Paint localPaint = new Paint();
        // Red once the largest axis offset is at most 0.5 m, which covers the two finest scale
        // bands.
        if(myglobal.bigest_distance_frompoint_tostake <=0.5)
        	localPaint.setColor(Color.RED);
        else
        	localPaint.setColor(Color.BLUE);
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setAntiAlias(true);
        localPaint.setStrokeWidth(lineWidth);
        localPaint.getTextBounds("0 ", 0, 1, bounds);
             
        // the outer and the inner circle
    	canvas.drawCircle(xCenter, yCenter, MaxXY / 2 * SFACTOR, localPaint);
    	// Inner ring at half the outer radius marks half the current scale distance, matching the
    	// inner labels from drawAccurancy_cicles.
    	canvas.drawCircle(xCenter, yCenter, MaxXY / 2 * (SFACTOR*.5f) , localPaint);
    	
     	  
       localPaint.setColor(Color.GRAY );
       // setColor also resets alpha, so the 80/255 transparency has to be set after it.
       localPaint.setAlpha(80);


       // Crosshair spans the outer ring's diameter through the centre.
       canvas.drawLine(xCenter - MaxXY / 2 * SFACTOR, yCenter, xCenter + MaxXY / 2 * SFACTOR, yCenter, localPaint);
       canvas.drawLine(xCenter, yCenter - MaxXY / 2 * SFACTOR, xCenter, yCenter + MaxXY / 2 * SFACTOR, localPaint);
    	}catch (Exception e) {
		}
    }

	
	
	/**
	 * Plots the stake relative to the receiver, scaled so an offset equal to the band distance cx
	 * lands at SFACTOR of the outer radius. Example: MaxXY 1000, X offset 0.3 m and a previous
	 * largest offset of 0.4 m give cx 0.5 and drawx = 475 * (0.95 * 0.3 / 0.5), about 270.8 px. It
	 * then stores the larger absolute axis offset, which sets the next frame's scale, colour and
	 * sounds.
	 */
	protected void draw_receiver(Canvas canvas){
		  
  		int MaxXY = xSize < ySize ?  xSize : ySize;
	      int lineWidth = (xSize + ySize) / 400 + 1;
          
  		 
	      Rect bounds = new Rect();
	      
	      Paint localPaint = new Paint();
	      
	      localPaint.setColor(Color.MAGENTA);
	      localPaint.setStyle(Paint.Style.STROKE);
	      localPaint.setAntiAlias(true);
	      localPaint.setStrokeWidth(lineWidth);
	      localPaint.getTextBounds("0 ", 0, 1, bounds);
	 	 
	    	Float SIZE_CIRCLE = (MaxXY / 2 * SFACTOR); 
	      
	    	// Offsets are stake minus receiver, in the units of the stake coordinate strings.
	    	float cur_x =(float)( Double.parseDouble(myglobal.the_current_stake.Point_x) - (current_pos.x ));
		        float cur_y =(float)( Double.parseDouble(myglobal.the_current_stake.Point_y) - (current_pos.y ));
		        // Bands match those in drawAccurancy_cicles so the marker scale agrees with the
		        // ring labels; above 100 the scale falls back to 10.
		        float cx=1f;
		        
		        // scale of the outer circle in metres
		         if (myglobal.bigest_distance_frompoint_tostake <=0.2)
			          cx=(float) (.2f);
        	     else if (myglobal.bigest_distance_frompoint_tostake <=0.5)
      		          cx=(float) (.5f);
        	     else if (myglobal.bigest_distance_frompoint_tostake <=1)
    		          cx=(float) (1f);
        	     else if (myglobal.bigest_distance_frompoint_tostake <=5)
  		          cx=(float) (5f);
        	     else if (myglobal.bigest_distance_frompoint_tostake <=10)
		          cx=(float) 10f;
        	     else if (myglobal.bigest_distance_frompoint_tostake <=100)
		          cx=(float) 100f;
        	     else 
			          cx=(float) 10f;
		        
		        float drawx = SIZE_CIRCLE * (SFACTOR * cur_x / cx);
		        float drawy = SIZE_CIRCLE * (SFACTOR * cur_y / cx);
		        
		        // The largest single-axis offset, not the straight-line distance, drives band
		        // selection; e.g. offsets 0.3 and -0.4 store 0.4.
		        if (Math.abs (cur_x) > Math.abs (cur_y) )
		        	myglobal.bigest_distance_frompoint_tostake = Math.abs (cur_x);
		        else
		        	myglobal.bigest_distance_frompoint_tostake = Math.abs (cur_y);
		        
		        localPaint.setTextSize(35); 
		        // The stake name is written just beside the centre, not at the marker.
		        canvas.drawText(	myglobal.the_current_stake.Point_pt, xCenter + 15, yCenter + 10, localPaint);
	      
	      
		        Paint mPaint = new Paint();
		        mPaint.setStyle(Paint.Style.STROKE);
		        mPaint.setAntiAlias(false);
		        mPaint.setStrokeWidth(4);
		        mPaint.setAlpha(95);
		        // A positive cur_x moves the circle left of centre and a positive cur_y moves it
		        // down. drawnorthcircle puts W on the left and E on the right to match.
		        canvas.drawCircle(xCenter -  drawx ,  yCenter + drawy , MaxXY/40, mPaint);
	}
	
	
   /**
    * Same offset plot as draw_receiver but scaled to the full half side without SFACTOR, e.g.
    * MaxXY 1000, offset 0.3 m and cx 0.5 give drawx = 0.3 * 500 / 0.5 = 300 px; it leaves
    * bigest_distance_frompoint_tostake unchanged.
    */
   protected void draw_the_point(Canvas canvas){
	      
	     
	  		int MaxXY = xSize < ySize ?  xSize : ySize; 
		      int lineWidth = (xSize + ySize) / 400 + 1;
          
  		 
	      Rect bounds = new Rect();
	      
	      Paint localPaint = new Paint();
	      
	      localPaint.setColor(Color.MAGENTA);
	      localPaint.setStyle(Paint.Style.STROKE);
	      localPaint.setAntiAlias(true);
	      localPaint.setStrokeWidth(lineWidth);
	      localPaint.getTextBounds("0 ", 0, 1, bounds);
	 	 
	    	Float SIZE_CIRCLE = (float) (MaxXY / 2); 
	      
	    	float cur_x = Float.parseFloat(myglobal.the_current_stake.Point_x) - (float) current_pos.x;
	        float cur_y = Float.parseFloat(myglobal.the_current_stake.Point_y) - (float) current_pos.y;
	        float cx=1f;
	        
	         if (myglobal.bigest_distance_frompoint_tostake <=0.2)
		          cx=(float) (.2f);
	         else  if (myglobal.bigest_distance_frompoint_tostake <=0.5)
    		          cx=(float) (.5f);
    	     else if (myglobal.bigest_distance_frompoint_tostake <=1)
  		          cx=(float) (1f);
    	     else if (myglobal.bigest_distance_frompoint_tostake <=5)
		          cx=(float) (5f);
    	     else if (myglobal.bigest_distance_frompoint_tostake <=10)
	          cx=(float) 10f;
    	     else if (myglobal.bigest_distance_frompoint_tostake <=100)
	          cx=(float) 100f;
    	     else 
		          cx=(float) 10f;
    	     
	         
	        float drawx = (cur_x*SIZE_CIRCLE / cx);
	        float drawy =(cur_y*SIZE_CIRCLE / cx);
	      

	        localPaint.setTextSize(35);
	        canvas.drawText(	myglobal.the_current_stake.Point_pt, xCenter + drawx , yCenter + drawy , localPaint);
	        
	        Paint mPaint = new Paint();
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setAntiAlias(false);
	        mPaint.setStrokeWidth(4);
	        mPaint.setAlpha(90);
	        canvas.drawCircle(xCenter - drawx , yCenter + drawy , MaxXY/40, mPaint);
	        
	        
}
	
	
	/**
	 * Draws the shaft, then a closed triangular head whose two back corners lie 60 px behind the
	 * tip at theta plus and minus 12.5 degrees (half of d = 25). With from equal to to, atan2(0,
	 * 0) is 0, so the head points right.
	 */
	private void drawArrow(Paint mPaint , Canvas canvas, float fromX, float fromY, float toX, float toY) {
        double d = 25;
        float theta = (float) Math.atan2((toY - fromY), (toX - fromX));
        canvas.drawLine(fromX, fromY, toX, toY, mPaint);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        double lengthArrow = 60;
        path.moveTo(toX, toY);
        path.lineTo((float) (toX - lengthArrow
                * Math.cos(theta - (float) (d * Math.PI / 180) / 2.0)),
                (float) (toY - lengthArrow
                        * Math.sin(theta - (float) (d * Math.PI / 180) / 2.0)));
        path.lineTo((float) (toX - lengthArrow
                * Math.cos(theta + (float) (d * Math.PI / 180) / 2.0)),
                (float) (toY - lengthArrow
                        * Math.sin(theta + (float) (d * Math.PI / 180) / 2.0)));
        path.close();
        canvas.drawPath(path, mPaint);
    }
	
	
	/**
	 * Works only when the receiver reports a location. It converts the fix into current_pos and
	 * writes three text lines, each sized to nearly fill the width: offsets and distance at the
	 * top, fix status and accuracies near the bottom, and X/Y/Z at the bottom. It also publishes
	 * the_x, the_y and myglobal.distance_point_to_stake.
	 */
	protected void drawdetails(Canvas canvas){
		 Paint localPaint = new Paint();
		
      	localPaint.setColor( Color.BLACK  );
	      localPaint.setStyle(Paint.Style.STROKE);
	      localPaint.setAntiAlias(true);
	       localPaint.setTextSize(45);
	       
	       if (myglobal.my_receiver.canGetLocation())
	       {
	    	   civil_point mypos=new civil_point();
	    	   mypos.lat = myglobal.my_receiver.d_latitude;
	    	   mypos.lon = myglobal.my_receiver.d_longitude;
	    	   double h_diff_for_conversion;
	    	   // The height given to the conversion is altitude minus antenna height and receiver
	    	   // offset; an unparsable antenna height makes it 0.
	    	   try{h_diff_for_conversion = myglobal.my_receiver.d_altitude -  Double.parseDouble(myglobal.ant_ht)  - myglobal.my_receiver.receiver_ofsset_H ; }catch (Exception e) {h_diff_for_conversion = 0;} 
	    	   mypos.alt= h_diff_for_conversion ;
	    	   
	    	   try{ mypos.acc = myglobal.my_receiver.d_hrms;
	    	   	   mypos.vacc = myglobal.my_receiver.d_vrms; }catch (Exception e) {mypos.acc = 999;}
	    	   
	    	   // Replaces the shared position that draw_receiver reads later in this frame.
	    	   current_pos = coord_make.mypoint(mypos);
	    	   
	    	  String number_of_sats = myglobal.my_receiver.sats;
	    	  
	    	   String str = myglobal.receiver_status + " Sat "  + number_of_sats;
	    	   // Status text turns blue only for the exact string "FIX".
	    	   if (myglobal.receiver_status.equals("FIX"))
            		   localPaint.setColor(Color.BLUE) ;
            	else
            		localPaint.setColor(Color.BLACK) ;

	    	   str += " Hsdv:" +  current_pos.acc + " Vsdv :" + current_pos.vacc ;
	    	   
	    		// determineMaxTextSize returns the first size that reaches the width, so
	    		// subtracting 8 brings the line back inside it.
	    		localPaint.setTextSize(determineMaxTextSize(str, xSize) - 8);
	    		
	    	      Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    	      display.getWidth();
	    	      display.getHeight();
	    	   // The baseline sits three text heights above the bottom, which leaves room for the
	    	   // coordinate line drawn below it.
	    	   canvas.drawText(str, 20, canvas.getHeight() - (float)(localPaint.getTextSize() * 3), localPaint);
	    	   
	    	   // offsets from the current position to the stake; 100 when the stake can't be read
	    	   double d_x = 100;
	    	   double d_y;
	    	   double d_z;
	    	   try {
	    		  double stake_dx = Double.parseDouble(myglobal.the_current_stake.Point_x) - (current_pos.x );
	    		  d_y = Double.parseDouble(myglobal.the_current_stake.Point_y) - (current_pos.y );
	    		  d_z = Double.parseDouble(myglobal.the_current_stake.Point_z) - (current_pos.z );
	    		  // d_x is set only after all three parses succeed, so one bad coordinate leaves
	    		  // all three offsets at 100.
	    		  d_x = stake_dx;
	    	   }catch  (Exception e) {
	    		  d_z = 100;
	    		  d_y = 100;
	    	   }
	    	   the_x = (float) d_x;
	    	   the_y = (float) d_y;
	    		 // Signs become compass letters, e.g. d_x = -0.1234 prints "  W: 0.123" and d_y =
	    		 // 2 prints "   N: 2.000".
	    		 if (d_x < 0) 
	    			 str = "  W: " + makenum_3(-d_x);
	    		 else
	    			 str = "  E: " + makenum_3(d_x);
	    			 
	    		 if (d_y < 0)
	    			 str += "   S: " + makenum_3(-d_y);
		    		else
		    			 str += "   N: " + makenum_3(d_y);
		    	
	    		 // The height difference keeps its sign.
	    		 str += "   DZ: " + makenum_3(d_z);
	    		 
	    	   // horizontal distance; 0 when any stake coordinate can't be read
	    	   double dist_x = 0;
	    	   double dist_y;
	    	   try {
	    		  double stake_dx = Double.parseDouble(myglobal.the_current_stake.Point_x) - (current_pos.x );
	    		  dist_y = Double.parseDouble(myglobal.the_current_stake.Point_y) - (current_pos.y );
	    		  // Parsed only so that a bad Z also drops the distance to 0.
	    		  Double.parseDouble(myglobal.the_current_stake.Point_z);
	    		  dist_x = stake_dx;
	    	   }catch  (Exception e) {
	    		  dist_y = 0;
	    	   }
		        // e.g. offsets 3 and 4 give 5, printed as "5.00".
		        myglobal.distance_point_to_stake = Math.sqrt(dist_x * dist_x + dist_y * dist_y);
	    		 str += "  Dist : " +  makenum_2(myglobal.distance_point_to_stake);
	    		 
	    		 localPaint.setTextSize(determineMaxTextSize(str, xSize) - 8);
		    		 // Top line, with its baseline one text height plus 30 px from the top.
		    		 canvas.drawText(str,15, localPaint.getTextSize() + 30, localPaint);
	    	   
	    			   str = "X:" + current_pos.xcord() + "   Y:" + current_pos.ycord() + "   Z:" + current_pos.zcord();
	    	   
	    	   localPaint.setTextSize(determineMaxTextSize(str, xSize) - 5);
	    	   canvas.drawText(str, 10, canvas.getHeight() - (float)(  localPaint.getTextSize() * 1 )  , localPaint);
	       }
          }
     
    /**
     * Drawn after the canvas rotation, so the letters circle the centre with the bearing. They sit
     * at 1.1 times the outer ring radius, e.g. MaxXY 1080 gives 1080 * 1.1 / 2 * 0.95, about 564
     * px from the centre, just outside the 513 px ring.
     */
    protected void drawnorthcircle(Canvas canvas) {
    	
        int MaxXY = xSize < ySize ?  xSize : ySize;
        int lineWidth = (xSize + ySize) / 400 + 1;
    	
        

        Rect bounds = new Rect();
        
        Paint localPaint = new Paint();
        localPaint.setColor(Color.BLUE);
        

        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setAntiAlias(true);
        localPaint.setStrokeWidth(lineWidth);

        localPaint.getTextBounds("0 ", 0, 1, bounds);

        
    	localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setAntiAlias(true);
        localPaint.setStrokeWidth(lineWidth);

    	 // bounds measures only "0" (end index 1) at the paint size before setTextSize, and gives
    	 // a small offset that roughly centres each letter.
    	 localPaint.getTextBounds("0 ", 0, 1, bounds);
    	 localPaint.setColor(Color.MAGENTA);
    	 localPaint.setStrokeWidth(lineWidth/2);
         // Letter size scales with stroke width, e.g. 8 px gives 64.
         localPaint.setTextSize(lineWidth*8);
    	 canvas.drawText("S" ,xCenter - bounds.width(), yCenter + (float) (MaxXY * 1.1 / 2) * SFACTOR  + bounds.height() , localPaint);
    	 canvas.drawText("N",xCenter - bounds.width(), yCenter - (float) (MaxXY * 1.1 / 2) * SFACTOR  + bounds.height() , localPaint);
    	 canvas.drawText("W",xCenter - bounds.width()  - (float) (MaxXY * 1.1 / 2) * SFACTOR  , yCenter - bounds.height(), localPaint);
    	 canvas.drawText("E",xCenter + bounds.width() + (float) (MaxXY * 1.1 / 2) * SFACTOR ,yCenter - bounds.height(), localPaint);
        
   	
    }

    /**
     * Labels the outer and inner rings with the band's full and half distance above and below the
     * centre. It uses the same thresholds and value as draw_receiver's scale, and beeps through
     * playsounds when the band changes. A finer set of thresholds under 0.1 m adds beeps through
     * playsoundsmore.
     */
    protected void drawAccurancy_cicles(Canvas canvas) {

        int MaxXY = xSize < ySize ?  xSize : ySize;
        int lineWidth = (xSize + ySize) / 400 + 1;
    	 	
        

        Rect bounds = new Rect();
        
        Paint localPaint = new Paint();
        localPaint.setColor(Color.BLUE);
        

        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setAntiAlias(true);
        localPaint.setStrokeWidth(lineWidth);

        localPaint.getTextBounds("0 ", 0, 1, bounds);

        // From and to are equal, so only the head is drawn: an outline with its tip at (90, 240)
        // and back corners near (31.4, 227) and (31.4, 253).
        drawArrow( localPaint,  canvas,  (float) 90 , (float) 240,  (float) 90,(float) 240);        
    
        // e.g. a largest offset of 0.3 m selects the 0.5 band, with "50cm" on the outer ring and
        // "25cm" on the inner.
        if (myglobal.bigest_distance_frompoint_tostake <=0.2)
        {
        	playsounds("0.2");
        	localPaint.setColor(Color.LTGRAY);
        	
        	localPaint.setStrokeWidth(lineWidth/2);
            localPaint.setTextSize(lineWidth*6);
        	
    		canvas.drawText("20cm",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("10cm",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * (SFACTOR*.5f)  + bounds.height(), localPaint);
    		canvas.drawText("20cm",xCenter- bounds.width() , yCenter  - (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("10cm",xCenter- bounds.width() , yCenter  - (float) (MaxXY   / 2) * (SFACTOR*.5f)   + bounds.height(), localPaint);
        }
        else if (myglobal.bigest_distance_frompoint_tostake <=0.5)
        {
        	playsounds("0.5");
        	localPaint.setColor(Color.BLACK);
        	
        	localPaint.setStrokeWidth(lineWidth/2);
            localPaint.setTextSize(lineWidth*6);
        	
    		canvas.drawText("50cm",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("25cm",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * (SFACTOR*.5f)  + bounds.height(), localPaint);
    		canvas.drawText("50cm",xCenter- bounds.width() , yCenter  - (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("25cm",xCenter- bounds.width() , yCenter  - (float) (MaxXY   / 2) * (SFACTOR*.5f)   + bounds.height(), localPaint);
        }
        else if (myglobal.bigest_distance_frompoint_tostake <=1)
        {
        	playsounds("1");
        	localPaint.setColor(Color.MAGENTA);
        	
        	localPaint.setStrokeWidth(lineWidth/2);
            localPaint.setTextSize(lineWidth*6);
        	
    		canvas.drawText("1m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("0.5m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * (SFACTOR*.5f)  + bounds.height(), localPaint);
    		canvas.drawText("1m",xCenter- bounds.width() , yCenter  - (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("0.5m",xCenter- bounds.width() , yCenter  - (float) (MaxXY   / 2) * (SFACTOR*.5f)   + bounds.height(), localPaint);
        }
        
        else if (myglobal.bigest_distance_frompoint_tostake <=5)
        {
        	playsounds("5");
        	localPaint.setColor(Color.RED);
        	
        	localPaint.setStrokeWidth(lineWidth/2);
            localPaint.setTextSize(lineWidth*6);
        	
    		canvas.drawText("5m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("2.5m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * (SFACTOR*.5f)  + bounds.height(), localPaint);
    		canvas.drawText("5m",xCenter- bounds.width() , yCenter  - (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("2.5m",xCenter- bounds.width() , yCenter  - (float) (MaxXY   / 2) * (SFACTOR*.5f)   + bounds.height(), localPaint);
        } 
        else if (myglobal.bigest_distance_frompoint_tostake <=10)
        {
        	playsounds("10");
        	localPaint.setColor(Color.RED);
        	
        	localPaint.setStrokeWidth(lineWidth/2);
            localPaint.setTextSize(lineWidth*6);
        	
    		canvas.drawText("10m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("5m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * (SFACTOR*.5f)  + bounds.height(), localPaint);
    		canvas.drawText("10m",xCenter- bounds.width() , yCenter  - (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("5m",xCenter- bounds.width() , yCenter  - (float) (MaxXY   / 2) * (SFACTOR*.5f)   + bounds.height(), localPaint);
        }   
        else if (myglobal.bigest_distance_frompoint_tostake <=100)
        {
        	playsounds("100");
        	localPaint.setColor(Color.RED);
        	
        	localPaint.setStrokeWidth(lineWidth/2);
            localPaint.setTextSize(lineWidth*6);
        	
    		canvas.drawText("100m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("50m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * (SFACTOR*.5f)  + bounds.height(), localPaint);
    		canvas.drawText("100m",xCenter- bounds.width() , yCenter  - (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("50m",xCenter- bounds.width() , yCenter  - (float) (MaxXY   / 2) * (SFACTOR*.5f)   + bounds.height(), localPaint);
        }
        else
        {
        	// Beyond 100 m it shows the 10 m labels, matching draw_receiver's fallback scale, and
        	// reuses the "0.5" literal, so moving between this band and the 0.5 band gives no
        	// beep.
        	playsounds("0.5");
        	localPaint.setColor(Color.RED);
        	
        	localPaint.setStrokeWidth(lineWidth/2);
            localPaint.setTextSize(lineWidth*6);
        	
    		canvas.drawText("10m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("5m",xCenter- bounds.width() , yCenter  + (float) (MaxXY  / 2) * (SFACTOR*.5f)  + bounds.height(), localPaint);
    		canvas.drawText("10m",xCenter- bounds.width() , yCenter  - (float) (MaxXY  / 2) * SFACTOR  + bounds.height(), localPaint);
    		canvas.drawText("5m",xCenter- bounds.width() , yCenter  - (float) (MaxXY   / 2) * (SFACTOR*.5f)   + bounds.height(), localPaint);
        }
        
        // Within 0.009 m this call and the "0.2" band call above overwrite lastgrid in turn, so
        // both beep every frame; the other fine thresholds use themore_grid and beep only when
        // that label changes.
        if (myglobal.bigest_distance_frompoint_tostake <=0.009)
        	playsounds("0.01");
        else if (myglobal.bigest_distance_frompoint_tostake <=0.05)
        	playsoundsmore("0.05");
        else if (myglobal.bigest_distance_frompoint_tostake <=0.07)
        	playsoundsmore("0.07");
        else if (myglobal.bigest_distance_frompoint_tostake <=0.1)
        	playsoundsmore("0.1");
    }        
   
    /**
     * Compares references, not contents; string literals are interned, so passing the same literal
     * again counts as no change and a sound plays only when a different literal arrives.
     */
    protected void playsounds(String grid)
    {
    	
    if (grid !=lastgrid)
    	{
		playElectronic();
    	    lastgrid=grid;
    	}

     
    }
    /**
     * Same change test as playsounds, kept in its own field so fine-band beeps don't disturb the
     * band held in lastgrid.
     */
    protected void playsoundsmore(String grid)
    {
    	
    	    if (grid !=themore_grid)
    	    {
    	    	playElectronic();
    	    	themore_grid=grid;
    	    }
     
    }
    /**
     * Sleeps 5 ms on the drawing thread, then invalidates so another onDraw follows; an interrupt
     * skips the invalidate, which stops the loop until something else invalidates the view.
     */
    void make_timers()
    {
    	
		  try
	    	{
		    	Thread.sleep(5);
                invalidate();
	    	} 
	    	catch (Exception e)
	    	{}
    }
    

/**
 * Each call creates its own player for the sound and releases it when playback finishes, so
 * overlapping beeps use separate players.
 */
private void playElectronic()
{
	MediaPlayer mp = MediaPlayer.create(StakeView.this.getContext(), R.raw.electronic);
	mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer p) { p.release(); }
	});
	mp.start();
}

/**
 * Three decimals using DecimalFormat's default half-even rounding and the default locale's
 * separator, e.g. 1.23456 gives "1.235" and -0.5 gives "-0.500"; it returns "0" on any exception.
 */
public String makenum_3(double number)
{
	try
	{
		
		DecimalFormat df = new DecimalFormat("0.000");
		String label_id=df.format(number);
		return label_id;
	}
	catch  (Exception e) {return "0"; }
}

/**
 * Two-decimal form of makenum_3, e.g. 5 gives "5.00".
 */
public String makenum_2(double number)
{
	try
	{
		
		DecimalFormat df = new DecimalFormat("0.00");
		String label_id=df.format(number);
		return label_id;
	}
	catch  (Exception e) {return "0"; }
}


/**
 * Grows the size one unit at a time from 1 until the measured width reaches maxWidth, so the
 * result is just too wide and callers subtract a margin; a maxWidth of 0 or less returns 1 after
 * the first pass.
 */
private int determineMaxTextSize(String str, float maxWidth)
{
  int size = 0;
  Paint paint = new Paint();
  
    do {
    	size++;
        paint.setTextSize(size);
    } while (paint.measureText(str) < maxWidth);

    return size;
}

/**
 * Right edge of the text's ink bounds measured from the drawing origin (left bearing plus width),
 * in pixels at the paint's current size.
 */
public int getTextWidth(String text, Paint paint) {
    Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);
    int width = bounds.left + bounds.width(); 
    return width;
}

}
