/*
 * Draws a stakeout screen that guides the user toward the nearest point on the line between
 * myglobal.point_1 and myglobal.point_2. Each onDraw first finds the foot of the perpendicular
 * from current_pos to that line. It then stores the horizontal distance to that foot in
 * myglobal.distance_point_to_stake. That shared distance picks the scale, the ring labels and the
 * beep used by the other draw methods. drawdetails refreshes current_pos from
 * myglobal.my_receiver, so the foot is computed from the position of the previous frame. Every
 * frame ends by asking for another redraw, so the view repaints continuously.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.NumberFormat;

public class stakelineview extends View  {
		/**
		 * Canvas rotation in degrees, set each frame to the negated sensor bearing so the N/S/E/W
		 * labels and the line drawing turn against the device heading.
		 */
		private float azRotation = 0;
		
		/**
		 * Starts as an empty civil_point and is replaced only when drawdetails gets a location;
		 * make_katheto and every offset on screen read it.
		 */
		civil_point current_pos=new civil_point();
	
	/**
	 * Fraction of half the shorter canvas side used as the outer ring radius, e.g. a 1080-wide
	 * portrait canvas gives 0.95 * 540 = 513 px.
	 */
	private float SFACTOR = 0.95f;
	
	/**
	 * Canvas size and centre are refreshed at the start of every onDraw, so the draw methods are
	 * only valid when called after that assignment.
	 */
	private int xSize;
	private int ySize;
	private int xCenter;
	private int yCenter;
	/**
	 * Foot of the perpendicular for the current frame; it keeps the previous frame's value if
	 * make_katheto throws, and is null before the first successful call.
	 */
	Point3D my_perp;  //my perp
	Context myconte;
	String currentgrid ="";
	/**
	 * Band label of the last beep; playsounds compares against it so a sound plays only when the
	 * distance band changes.
	 */
	String lastgrid="";
	

	   public stakelineview(Context context) 
	   {
	      super(context);
		  myconte=context;
	      invalidate();
	   }
	   @Override
	   protected void onDraw(Canvas canvas) {


		  xSize=canvas.getWidth();
		  ySize=canvas.getHeight();
		  xCenter = (int) (canvas.getWidth()/2);
		  yCenter = (int) (canvas.getHeight()/2);

	      try {
			  // The order matters: the foot must exist before draw_the_point sets the shared
			  // distance, and that distance must be set before drawdetails, the ring labels and
			  // the scaled drawing read it. An exception anywhere here skips the remaining steps
			  // of this block, including the rotation.
			  my_perp=make_katheto();

			  draw_the_point(canvas);
			  drawdetails(canvas);
			  azRotation=-myglobal.bearing_from_sensor;
			  drawGrid(canvas);
			  drawAccurancy_cicles(canvas);
			  // Rotation comes after the grid and ring labels, so those stay aligned to the
			  // screen; the canvas is not restored afterwards, so draw_common_perpeducular below
			  // is drawn rotated too.
			  canvas.rotate(azRotation, xCenter, yCenter);
			  drawnorthcircle(canvas);

		  }
		  catch (Exception e){}

		  try{

			  draw_common_perpeducular(canvas);
		   }
	    catch (Exception e){}
		  
		  // Called last so every frame requests the next one.
		  make_timers();
		 
	   }

		private void drawGrid(Canvas canvas) {
			try {

				int cicleSize;
				if (xSize < ySize) {
					cicleSize = xSize;
				} else {
					cicleSize = ySize;
				}


				// Stroke width grows with screen size: 1080 + 1920 = 3000, / 400 = 7, + 1 = 8 px.
				int linewidth = (xSize + ySize) / 400 + 1;

				Rect r = new Rect();

				Paint myPaint = new Paint();

				myPaint.setColor(Color.BLUE);
				myPaint.setStyle(Paint.Style.STROKE);
				myPaint.setAntiAlias(true);
				myPaint.setStrokeWidth(linewidth);
				myPaint.getTextBounds("0 ", 0, 1, r);


				// The outer ring marks the full scale range and the inner ring half of it;
				// drawAccurancy_cicles writes the matching labels at these two radii.
				canvas.drawCircle(xCenter, yCenter, SFACTOR * (cicleSize / 2), myPaint);
				canvas.drawCircle(xCenter, yCenter, SFACTOR * 0.5f * (cicleSize / 2), myPaint);
				myPaint.setColor(Color.GRAY);
				myPaint.setAlpha(80);
				// Faint grey cross through the centre, each arm one outer radius long.
				canvas.drawLine(xCenter - SFACTOR * (cicleSize / 2), yCenter, xCenter + SFACTOR * (cicleSize / 2), yCenter, myPaint);
				canvas.drawLine(xCenter, yCenter - SFACTOR * (cicleSize / 2), xCenter, yCenter + SFACTOR * (cicleSize / 2), myPaint);
			}
			catch (Exception e)
			{}

		}

	   

	   protected void drawnorthcircle(Canvas canvas) {
		   int cicleSize = xSize;
		   if (xSize < ySize) {
			   cicleSize = xSize;
		   } else {
			   cicleSize = ySize;
		   }

		   int linewidth = (xSize + ySize) / 400 + 1;

		   Rect r = new Rect();


		   Paint myPaint = new Paint();

		   myPaint.setColor(Color.BLUE);
		   myPaint.setStyle(Paint.Style.STROKE);
		   myPaint.setAntiAlias(true);
		   myPaint.setStrokeWidth(linewidth);
		   myPaint.getTextBounds("0 ", 0, 1, r);







		   myPaint.setStyle(Paint.Style.STROKE);
		   myPaint.setAntiAlias(true);
		   myPaint.setStrokeWidth(linewidth);
		   myPaint.getTextBounds("0 ", 0, 1, r);
		   myPaint.setColor(Color.MAGENTA);
		   myPaint.setStrokeWidth(linewidth / 2);



		   myPaint.setTextSize(linewidth * 8);
		   // Labels sit at 1.1 times the outer radius, just outside the ring, and turn with the
		   // heading because the canvas is already rotated.
		   canvas.drawText("S", xCenter - r.width(), yCenter + SFACTOR * (float) (cicleSize * 1.1 / 2) + r.height(), myPaint);
		   canvas.drawText("N", xCenter - r.width(), yCenter - SFACTOR * (float) (cicleSize * 1.1 / 2) + r.height(), myPaint);
		   canvas.drawText("W", xCenter - r.width() - SFACTOR * (float) (cicleSize * 1.1 / 2), yCenter + r.height(), myPaint);
		   canvas.drawText("E", xCenter - r.width() + SFACTOR * (float) (cicleSize * 1.1 / 2), yCenter + r.height(), myPaint);
	   }
	   protected void draw_the_point(Canvas canvas) 
	   {
		   int cicleSize=xSize;
			  if(xSize<ySize) 
			  {
				  cicleSize=xSize;
			  }
			  else {
				  cicleSize=ySize;
			  }
			  
			  int linewidth=(xSize+ySize)/400 + 1;
			  
			  Rect r = new Rect();
			  
			  
			  Paint myPaint = new Paint();  
			  
			  myPaint.setColor( Color.MAGENTA );  
			  myPaint.setStyle(Paint.Style.STROKE);
			  myPaint.setAntiAlias( true );
			  myPaint.setStrokeWidth( linewidth );  
			  myPaint.getTextBounds("0 ", 0, 1, r);


 
 
		    Float radis = SFACTOR * (cicleSize / 2);
			// Only the distance comes out of this method: the horizontal offset from current_pos
			// to the foot, e.g. 3 m east and 4 m north give 5 m, stored for the other draw
			// methods.
			float gridtoeast=(float) (my_perp.x - current_pos.x);
			float gridtonorth= (float) (my_perp.y - current_pos.y);

			myglobal.distance_point_to_stake= Math.sqrt(gridtoeast*gridtoeast +gridtonorth*gridtonorth);
 
			myPaint.setTextSize(45);
			  
			
			Paint paint= new Paint();

			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(false);

			paint.setStrokeWidth(7);
	
	   }
	   
	   
	   protected void draw_common_perpeducular(Canvas canvas) {
			  int cicleSize=xSize;
				  if(xSize<ySize) 
				  {
					  cicleSize=xSize;
				  }
				  else {
					  cicleSize=ySize;
				  }
				  
				  
				  
				  int linewidth=(xSize+ySize)/400 + 1;
				  
				  Rect r = new Rect();
				  
				  
				  Paint myPaint = new Paint();  
				  
				  myPaint.setColor( Color.MAGENTA );  
				  myPaint.setStyle(Paint.Style.STROKE);
				  myPaint.setAntiAlias( true );
				  myPaint.setStrokeWidth( linewidth );  
				  myPaint.getTextBounds("0 ", 0, 1, r);

					
			Float radis21=  SFACTOR*(cicleSize/2) ;
			// Distances of 100 or more keep this initial value of 5.
			float max_distances=5;
			// scale of the view: the smallest range that still contains the distance
				if( myglobal.distance_point_to_stake <0.2) 
				{	 	max_distances=0.2f;
				} 
				else if  (myglobal.distance_point_to_stake <1 )
				{	 	max_distances=1.0f;
				} 
				else if(  myglobal.distance_point_to_stake < 5) 
				{ 		max_distances=5f;
				}
				else if (   myglobal.distance_point_to_stake <10)
				{	 	max_distances=10;
				} 			
				else if(  myglobal.distance_point_to_stake <50) 
				{	 	max_distances=50;
				}
				else if( myglobal.distance_point_to_stake <100) 
				{ 		max_distances=100;
				}
			
			try {
						  //gia ton stauro	
						  float gridtoeast=(float) (my_perp.x - current_pos.x);
						  float gridtonorth=(float) (my_perp.y - current_pos.y);
						  // Metres map to pixels by radis21 / max_distances, e.g. 0.5 m east at
						  // scale 1 with a 475 px radius lands 237.5 px right of centre.
						  gridtoeast=radis21*(gridtoeast/max_distances);
						  gridtonorth=radis21*(gridtonorth/max_distances);
						  
						  
						  Paint paint= new Paint();
						  paint.setStyle(Paint.Style.STROKE);
						  paint.setAntiAlias(false); 
						  paint.setStrokeWidth(7f);
		
						  // The centre is the current position and the circle marks the foot;
						  // north is subtracted because screen y grows downward, and the radius is
						  // one 34th of the shorter side.
						  canvas.drawCircle(xCenter+gridtoeast, yCenter-gridtonorth, (cicleSize/34), paint);

						  // the stake line between point_1 and point_2, scaled to the view
						  float firstd=radis21*(Float.parseFloat(myglobal.point_1.Point_x)-   ((float) current_pos.x))/max_distances;
						  float secondd=radis21*(Float.parseFloat(myglobal.point_1.Point_y)-   ((float) current_pos.y))/max_distances;
												  
						  // Both ends use the same metres-to-pixels mapping as the circle, so line
						  // points beyond the current scale fall outside the rings or off the
						  // screen.
						  canvas.drawLine(xCenter+firstd,yCenter-secondd,xCenter+radis21*(Float.parseFloat(myglobal.point_2.Point_x)-   ((float) current_pos.x))/max_distances, yCenter-radis21*(Float.parseFloat(myglobal.point_2.Point_y)-   ((float) current_pos.y))/max_distances, myPaint);	  		
						  myPaint.setTextSize(40);
						  canvas.drawText(myglobal.point_1.Point_pt, (float)xCenter+firstd, (float)yCenter-secondd, myPaint);
						  firstd=radis21*(Float.parseFloat(myglobal.point_2.Point_x)-   ((float) current_pos.x))/max_distances;
						  secondd=radis21*(Float.parseFloat(myglobal.point_2.Point_y)-   ((float) current_pos.y))/max_distances;
						  canvas.drawText(myglobal.point_2.Point_pt, (float)xCenter+firstd, (float)yCenter-secondd, myPaint);	
						  
			}catch(Exception e){ 
				
				Toast toast = Toast.makeText(myconte, e.getMessage(), Toast.LENGTH_SHORT);   
			}
	
	   }
		
	   protected void drawdetails(Canvas canvas)
	   {
		  		   Paint myPaint = new Paint();
		  		   myPaint.setColor(Color.BLACK);
		  		   myPaint.setStyle(Paint.Style.STROKE);
		  		   myPaint.setAntiAlias( true );

		  		   myPaint.setTextSize(45);
		  		   // Nothing is drawn and current_pos is not updated until the receiver reports it
		  		   // can get a location.
		  		   if(myglobal.my_receiver.canGetLocation()) 
		  		   {
						          civil_point castpoint=new civil_point();
						          castpoint.lat=myglobal.my_receiver.d_latitude;
						          castpoint.lon=myglobal.my_receiver.d_longitude;
					  		try{
					  			// Ground height is the receiver altitude minus the antenna height;
					  			// a non-numeric ant_ht sets it to 0.
					  			castpoint.alt=myglobal.my_receiver.d_altitude-Double.parseDouble(myglobal.ant_ht);
					  		}catch(Exception e) {castpoint.alt=0;}
							 		try{
							 			castpoint.acc=myglobal.my_receiver.d_hrms;
							 			castpoint.vacc=myglobal.my_receiver.d_vrms;
		 			        		  } catch(Exception e) {castpoint.acc=999;}
		 			              // The filled point goes through coord_make.mypoint, and its
		 			              // result becomes current_pos for the offsets below and for the
		 			              // next frame's make_katheto.
		 			              castpoint=coord_make.mypoint(castpoint);

						          current_pos=castpoint;
		  		   
		  		   // The satellite total sums the receiver's three satellite counts.
		  		   String s = myglobal.receiver_status + " Sat"+(myglobal.my_receiver.SatelliteCount+ myglobal.my_receiver.GLSatelliteCount+myglobal.my_receiver.BESatelliteCount);
		  		   
		  		// The status text is blue only when receiver_status is exactly FIX.
		  		if(myglobal.receiver_status.equals("FIX"))
 			  		{
				  		   myPaint.setColor(Color.BLUE);
			  		}
			  		else
			  		{
			  		   myPaint.setColor(Color.BLACK);
			  		}
	  				String s2= s +" Hsdv:"+current_pos.acc+" Vsdv :"+current_pos.vacc; 
	  			   // The size is the one that fills the canvas width, less 8, so the line stays
	  			   // just inside the screen.
	  			   myPaint.setTextSize(determineMaxTextSize(s2,xSize)-8);
		  		   Display display =  ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		  		   int width = display.getWidth();
		  		   int height = display.getHeight();
		  		   
				   
		  		   canvas.drawText(s2,  20, canvas.getHeight()-myPaint.getTextSize()*3, myPaint);	

						String tmpstOut = "";
						// The sign picks the direction letter and only the magnitude is shown,
						// e.g. an east offset of -1.234 prints W: 1.234.
						if ((this.my_perp.x - this.current_pos.x) < 0) {
							tmpstOut = "W: " + makenum_3(-1 * (this.my_perp.x - this.current_pos.x));
						} else {
							tmpstOut = "E: " + makenum_3((this.my_perp.x - this.current_pos.x));
						}

						if ((this.my_perp.y - this.current_pos.y) < 0) {
							tmpstOut = tmpstOut + " S:" + makenum_3(-1 * (this.my_perp.y - this.current_pos.y));
						} else {
							tmpstOut = tmpstOut + " N:" + makenum_3((this.my_perp.y - this.current_pos.y));
						}

						// DZ is the design height at the foot minus the current height, so a
						// positive value means the design lies above the current position.
						tmpstOut = tmpstOut + " DZ: " + makenum_3(((float) this.my_perp.z - this.current_pos.z));

						tmpstOut = tmpstOut + "  Dist . " + makenum_3(myglobal.distance_point_to_stake);

							myPaint.setTextSize(determineMaxTextSize(tmpstOut, xSize) - 8);
							canvas.drawText(tmpstOut, 15, 30 + myPaint.getTextSize(), myPaint);

			  		   String coodtext=""
			  		   +"X:"+this.current_pos.xcord()
			  		   +"   Y:"+this.current_pos.ycord()
			  		   +"   Z:"+this.current_pos.zcord();

								   myPaint.setTextSize(determineMaxTextSize(coodtext,xSize)-5);
								   canvas.drawText(coodtext,  10, canvas.getHeight()-myPaint.getTextSize(), myPaint);
		  		   }
			   	   		
		   }
	   
	   
	   /*
	   * Returns the smallest text size at which the text is at least maxWidth wide.
	   */
	  private int determineMaxTextSize(String str, float maxWidth )
	  {
	      // Sizes are tried one by one from 1, so the cost grows with the result; the loop ends
	      // only once the text reaches maxWidth, which needs a non-empty string.
	      int size = 0;

	      Paint paint = new Paint();

	      do {
	          paint.setTextSize(++size);
	      } while(paint.measureText(str) < maxWidth);

	      return size; 
	  }
 	   
	   


	   
	
	   
		protected void drawAccurancy_cicles(Canvas canvas) 
		{
	 
			  //kirio cicle
			  int cicleSize=xSize;
			  if(xSize<ySize) 
			  {
				  cicleSize=xSize;
			  }
			  else {
				  cicleSize=ySize;
			  }
			  int linewidth=(xSize+ySize)/400 + 1;
			  
			  Rect r = new Rect();
			  
			  
			  Paint myPaint = new Paint();  
			  
			  myPaint.setColor( Color.BLUE );  
			  myPaint.setStyle(Paint.Style.STROKE);        
			  myPaint.setAntiAlias( true );
			  myPaint.setStrokeWidth( linewidth );  
			  myPaint.getTextBounds("0 ", 0, 1, r);	
			  

				  //0.2, 1, 5, 10, 50, 100
				  if (  myglobal.distance_point_to_stake <0.2) 
				  {
					  
					   // Every band calls playsounds on every frame; the beep sounds only on the
					   // first frame spent in a new band.
					   playsounds("0.2");
	 			  	   myPaint.setColor(Color.GREEN);
	 			  	   myPaint.setStrokeWidth(linewidth/2); 
					   myPaint.setTextSize(linewidth*6);
					   canvas.drawText("20cm", (float)xCenter-r.width(), (float)yCenter+SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("10cm", (float)xCenter-r.width(), (float)yCenter+SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("20cm", (float)xCenter-r.width(), (float)yCenter-SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("10cm", (float)xCenter-r.width(), (float)yCenter-SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					    
				  } 
				  else if  (myglobal.distance_point_to_stake <1) 
				  {
					  playsounds("1");
	 			  	   myPaint.setColor(Color.MAGENTA);
	 			  	   myPaint.setStrokeWidth(linewidth/2); 
					   myPaint.setTextSize(linewidth*6);
					   
					   canvas.drawText("1m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("0.5m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("1m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("0.5m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					    				 			  
				  } 
				  else if( myglobal.distance_point_to_stake<5) 
				  { 
					  playsounds("5");
					  
	 			  	   myPaint.setColor(Color.RED);
	 			  	   myPaint.setStrokeWidth(linewidth/2); 
					   myPaint.setTextSize(linewidth*6);
					   canvas.drawText("5m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("2.5m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("5m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("2.5m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					   
				  } 
				  else if (   myglobal.distance_point_to_stake<10)
				  {	 		 
					  playsounds("10");
	 			  	   myPaint.setColor(Color.RED);
	 			  	   myPaint.setStrokeWidth(linewidth/2); 
					   myPaint.setTextSize(linewidth*6);
					   canvas.drawText("10m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("5m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("10m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("5m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
				  } 			
				  else if(  myglobal.distance_point_to_stake <50) 
				  {	 
					  playsounds("50");
					   
	 			  	   myPaint.setColor(Color.RED);
	 			  	   myPaint.setStrokeWidth(linewidth/2); 
					   myPaint.setTextSize(linewidth*6);
					   canvas.drawText("50m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("25m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("50m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("25m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
	
				  }
				  else if( myglobal.distance_point_to_stake <100) 
				  { 		 
					  playsounds("100");
	 			  	   myPaint.setColor(Color.RED);
	 			  	   myPaint.setStrokeWidth(linewidth/2); 
					   myPaint.setTextSize(linewidth*6);
					   canvas.drawText("100m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("50m", (float)xCenter-r.width(), (float)yCenter+SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("100m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*((cicleSize/2))+r.height(),myPaint);
					   canvas.drawText("50m", (float)xCenter-r.width(), (float)yCenter-SFACTOR*0.5f*((cicleSize/2))+r.height(),myPaint);
				  }
			  
		}
		
		   // redraws the view again after a short pause
		   void make_timers()
		   {
			
				 // The 10 ms sleep runs on the thread calling onDraw, before invalidate requests
				 // the next frame.
				 try 
				 {
						   
					   Thread.sleep(10);
					   invalidate();
				 }catch(Exception e){}
			
		   }

		public String makenum_3(double in_value) 
		{
				try {

					  // Formats with one to three decimals in the default locale, then turns
					  // commas into dots: 3 gives 3.0, 0.12345 gives 0.123, and a locale writing
					  // 0,123 still yields 0.123.
					  NumberFormat f=NumberFormat.getInstance();
					  f.setMaximumFractionDigits(3);
					  f.setMinimumFractionDigits(1);
					  f.setMinimumIntegerDigits(1);	
					  String s=f.format(in_value);
					  return s.replace(",", "."); 
				}catch(Exception e){return("0");}
		}		
		
		
		
		
		   // foot of the perpendicular from the current position to the line point_1 - point_2;
		   // z is the line's height at the foot, from point_1's height and the distance from point_1
		   Point3D make_katheto()
		   {
			   Point3D perp=new Point3D();
			   
			   // Equal x values mean a vertical line, where the slope would divide by zero; the
			   // foot then takes point_1's x and the current y.
			   if(Double.parseDouble(myglobal.point_1.Point_x)==Double.parseDouble(myglobal.point_2.Point_x))
			   {
				   perp.x=Double.parseDouble(myglobal.point_1.Point_x);
				   perp.y=current_pos.y;
			   }
			   else 
			   {
				   double a=(Double.parseDouble(myglobal.point_1.Point_y)-Double.parseDouble(myglobal.point_2.Point_y))/(Double.parseDouble(myglobal.point_1.Point_x)-Double.parseDouble(myglobal.point_2.Point_x));
					   // a is the slope; yperlambanomeno works out to -(y2 - y1) + (y2 - y1),
					   // which is zero up to rounding, so b is the y-intercept y1 - a * x1.
					   double yperlambanomeno=-((Double.parseDouble(myglobal.point_2.Point_x)-Double.parseDouble(myglobal.point_1.Point_x))*a) +Double.parseDouble(myglobal.point_2.Point_y) -Double.parseDouble(myglobal.point_1.Point_y);
					   double b=(0-Double.parseDouble(myglobal.point_1.Point_x))*a +Double.parseDouble(myglobal.point_1.Point_y) +yperlambanomeno;
					   double x1p=Double.parseDouble(myglobal.point_1.Point_x);
					   double y1p=Double.parseDouble(myglobal.point_1.Point_y); 

					   // Foot of the perpendicular on y = a*x + b: the line (0,0)-(10,10) gives a
					   // = 1 and b = 0, so position (4,0) gives x = (4 + 0) / 2 = 2 and y = 2.
					   perp.x=(current_pos.x + a*(current_pos.y - b))/(1 + a*a);
					   perp.y=a*perp.x +b;
			   }
						
						double aa=Double.parseDouble(myglobal.point_1.Point_x) - Double.parseDouble(myglobal.point_2.Point_x);
						double bb=Double.parseDouble(myglobal.point_1.Point_y) - Double.parseDouble(myglobal.point_2.Point_y);
						double ab_leng=Math.sqrt( (aa*aa) + (bb*bb) );
						 
						aa=perp.x -Double.parseDouble(myglobal.point_1.Point_x);
						bb=perp.y -Double.parseDouble(myglobal.point_1.Point_y);
						
						double cc=Math.sqrt( (aa*aa) + (bb*bb) ); 
						// Height is interpolated by distance from point_1. Continuing the example,
						// ab_leng = 14.14 and cc = 2.83, so z = z1 + 0.2 * (z2 - z1). cc carries
						// no sign.
						perp.z=Double.parseDouble(myglobal.point_1.Point_z) + cc * (Double.parseDouble(myglobal.point_2.Point_z) - Double.parseDouble(myglobal.point_1.Point_z)) / ab_leng;
			  	   return perp;   
		   }

	protected void playsounds(String calcgrid)
	{
		if(calcgrid !=lastgrid) 
		{
			// A new player is created for each beep and released in its own completion listener,
			// so overlapping beeps each free their own player.
			MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.electronic);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer m) { m.release(); }
			});
			mp.start();

			lastgrid=calcgrid;
		}



	}
	
	
	
	
	}
