/*
 * Relays a byte stream from a network server to the receiver. make() starts a background thread
 * that opens a TCP socket to server_ip:server_port and sends an HTTP GET for mountpoint with Basic
 * authorisation. The thread then polls the input and hands every chunk to tosend, which wraps it
 * in a fixed frame and writes it through myglobal.mygps_sets. The connection fields must be set
 * before make(); stop() clears worktheasync and interrupts the thread, which ends the loop and
 * closes the socket.
 */
package gr.zenvitra.www.myrtk;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;

public class t300pdacors
{
 	PrintWriter out;
	InputStream in_strea;
	Socket cSocket;
	int available;
	public Thread my_thread;
	/**
	 * Count of bytes received since is_connected last returned true; the reader thread adds to it.
	 */
	public int incomming=0;	
	public boolean worktheasync=false;	
	public String username ="";
	public String password ="";
	public String mountpoint="";
	public String server_ip="";
	public String server_port="";	
	
	public boolean use_tread=true;
	
	/**
	 * Returns true only if bytes arrived since the previous true result, and then resets the
	 * count, so each call checks for activity since the last poll.
	 */
	public boolean is_connected()
	{
		if(this.cSocket==null) 
		{
			return false;
		}
		else if(this.incomming==0) 
		{
			return false;
		}
		else 
		{
			this.incomming=0;
			return true;
		}	 
	}
	 
	
	public void make()
	{
		this.worktheasync=true;
		// With use_tread false only the flag is set and no connection is made.
		if(this.use_tread)
		{
			try {
				   my_thread = new Thread(new Runnable() {
				       public void run() {
				    	   t300pdacors.this.maintrhead();
				       }
				   });
				   my_thread.start();  // Start the thread
				}
				catch (Exception e){}
		}
	}
	
	public void stop()
	{
		
		if(this.use_tread)
		{
			this.worktheasync=false;
			try {
					// The interrupt breaks a pending Thread.sleep in the read loop; its catch
					// closes the socket and leaves the loop.
					my_thread.interrupt();
				    my_thread=null;
				 }catch(Exception e){}
		}		
	}
	
	
	 
	public void maintrhead()
	{
		     
			 cSocket=null;

 		     out =null;
	   	     in_strea=null;
	   	     
	   	  
	   	     
	   	     	try
	   	     	{
	   	     		cSocket = new Socket( this.server_ip, Integer.parseInt(this.server_port));

	   	     		out = new PrintWriter(cSocket.getOutputStream(), true);
		   	     	in_strea = cSocket.getInputStream();
		   	     	
		   	     	out.print("GET /"+this.mountpoint+" HTTP/1.1\r\n");
		   	     	out.print("User-Agent: CivilShop\r\n");
		   	     	out.print("Accept: */*\r\n");
		   	     	out.print("Connection: Keep-Alive\r\n");
		   	     	// Credentials go as Base64 of username:password, and the blank line after them
		   	     	// ends the request headers.
		   	     	out.print("Authorization: Basic "+this.getB64Auth(this.username, this.password));
		   	     	out.print("\r\n\r\n");
		   	        
		   	        
		   	        out.flush();
		   	     	
		   		       while(worktheasync)
		   		       {
		   		    	   			try
		   		    	   			{
								// available() is polled instead of a blocking read, with a 100 ms
								// sleep when nothing is waiting, so worktheasync is rechecked
								// regularly.
								int i2 = in_strea.available();

								available = i2;
								byte[] incom_data = new byte[available];

								if(i2>0)
								{
									 incomming+=available;
									 in_strea.read(incom_data, 0, available);
									this.tosend(incom_data,this.available);
								}
								else
								{
									Thread.sleep(100);
								}
		   					 }catch(SocketException e){cSocket.close();worktheasync=false;}
		   					 catch(IOException e){cSocket.close();worktheasync=false;}
		   					 catch(Exception e){cSocket.close();worktheasync=false;}
		   		       }
	   	    }catch(Exception e432){}
	   	    
	   				try
	   				{
		   				 cSocket.close();
		   				 cSocket=null;
	   				 }catch(Exception e3444){}
	   	     
	}
	
	private String getB64Auth (String login, String pass) 
	{
	    String source=login+":"+pass;
	     String ret = Base64.encodeToString(source.getBytes(),Base64.NO_WRAP );
	     return ret;
	}

	/**
	 * Writes straight to the socket output; errors, including having no open socket, are ignored.
	 */
	public  void writenmea(String snmea)
	{
		   try{
			   
		       cSocket.getOutputStream().write(snmea.getBytes());
	
   			  }catch(Exception e){}
	}
	
	public void tosend(byte[] data2,int lala)
	{
		// The frame is the payload plus 12 bytes: six fixed header bytes, a 2-byte little-endian
		// length at 6-7, the payload from index 8, and four trailing bytes taken from lrc. A
		// 300-byte chunk gives length bytes 0x2C, 0x01 and a 312-byte frame.
		byte[] data22=new byte[lala+12];
		
		 data22[0]=-52;//0xCC
		 data22[1]=0x33;
	 	 data22[2]=0x00;
	 	 data22[3]=0x00;
	 	 data22[4]=0x01;
	 	 data22[5]=0x00;
	  
		 byte[] bytedata22=this.shortToByteArray(lala);//2 bytes
		 data22[6]=bytedata22[0];
		 data22[7]=bytedata22[1];
		   
		 System.arraycopy( data2, 0,data22, 8, lala);
		
		 byte[]lrc=new byte[4];
		 data22[data2.length+8]=lrc[0];
		 data22[data2.length+9]=lrc[1];
		 data22[data2.length+10]=lrc[2];
		 data22[data2.length+11]=lrc[3];

		 
		 try 
		  {
		         if(myglobal.mygps_sets!=null)
		         {
		             myglobal.mygps_sets.write_toreceiver(data22);
		         }
		   } catch (Exception e) 
		   {
			   
		   }		 
		 
	}
	
	/**
	 * Low 32 bits, least significant byte first.
	 */
	public static byte[] longToByteArray(long number)
	{
	    byte[] result = new byte[4];
	    for (int i = 0; i < 4; i++) 
	    {
	       result[i] = (byte) (number >>> (8 * i) & 0xFF);
	    }
	    return result;
	}
	
	/**
	 * Low 16 bits, least significant byte first; higher bits are dropped, so 70000 encodes as
	 * 4464.
	 */
	public static byte[] shortToByteArray(int number)
	{
	    byte[] result = new byte[2];
	    for (int i = 0; i < 2; i++) 
	    {
	       result[i] = (byte) (number >>> (8 * i) & 0xFF);
	    }
	    return result;
	}
	
	/**
	 * XOR of every byte from index 2 on, e.g. {x, y, 0x01, 0x03} gives 0x02; arrays of two bytes
	 * or fewer give 0.
	 */
	public byte crc(byte[] nmeadata)
	{
		byte csm=0;
		for(int i = 2; i < nmeadata.length; i++)	
		{
					csm^=nmeadata[i];
		}
	 	return csm;
	 	
	}
 
}
