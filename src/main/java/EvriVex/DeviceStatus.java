/*
 * Tracks a set of remote management controllers keyed by IP address and probes each one over
 * IPMI/RMCP to record whether it answers, which controller family it belongs to and a version
 * label. A sorted map holds one DeviceInfo per IP. addDevice creates the entries, and the getters
 * read the latest probe results from them. startMonitor runs monitorAllAtSameTime on a Timer every
 * 20 seconds, and that method starts one MonitorStatus thread per device. Each thread calls
 * checkIsAlive, which classifies the device by its system GUID or, if the GUID is not recognised,
 * by the version bits of a capabilities reply, then queues a repaint of the device list and domain
 * tree on the Swing event thread. Probe settings and repaint targets come from the EvriVex_2
 * singleton, so it must be set before probing starts.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIMessagingCommand;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class DeviceStatus {
	/**
	 * Codes that checkIsAlive stores in DeviceInfo.deviceType. DEVICE_UNKNOWN is the value of a
	 * new entry and the answer for an IP that is not in the map.
	 */
	public final static int DEVICE_UNKNOWN=0;
	public final static int DEVICE_OSA=1;
	public final static int DEVICE_PEPPERCON_KVM=2;
	public final static int DEVICE_PEPPERCON_NONE_KVM=3;
	public static final int DEVICE_PEPPERCON_CMM=4;
	public static final int DEVICE_PEPPERCON_OFFICE_BLADE_CMM=5;
	public static final int DEVICE_PEPPERCON_TWIN_BLADE_CMM=6;
	public static final int DEVICE_BLADE_MODULE=7;
	public static final int  DEVICE_AMI=8;
	public static final int  DEVICE_AMI_SIMBL=9;
	public static final int  DEVICE_ATEN=10;
	public static final int  DEVICE_AMI_X9=11;
	public static final int  DEVICE_ATEN_ASPEED=12;
	public static final int  DEVICE_AMI_ASPEED=13;
	public static final int  DEVICE_ATEN_SUPERBLADE=14;
	public static final int  DEVICE_MICROBLADECMM=15;
	public static final int  DEVICE_SAS3_94E690=16;
	public static final int  DEVICE_AST2400=17;	
	public static final int  DEVICE_AST2500=18;
	public static final int  DEVICE_P8DTU=19;
	public static final int  DEVICE_H11=20;
	public static final int  DEVICE_POWER9=21;

	GlobalDefine gd = new GlobalDefine();
	/**
	 * Keyed by IP string with DeviceInfo values. This class adds entries and never removes them,
	 * and a repeated IP keeps its first record.
	 */
	SortedMap device;
	/**
	 * Read only by the startMonitor_old loop, which stops once it is false.
	 */
	boolean isRun= true;
	/**
	 * Null while the scheduler is not running; stopMonitor sets it back to null.
	 */
	Timer timer=null;
	Thread th;
	/**
	 * One CSession is shared by every probe. All three packet builders read its InboundSessionSeq,
	 * and probes for different devices run on separate threads at the same time.
	 */
	CSession xSession=new CSession();
	public DeviceStatus()
	{
		// Synchronized, so that a device added from another thread cannot break the tick's copy.
		device=Collections.synchronizedSortedMap(new TreeMap());
	}
	/**
	 * Registers each IP and skips any already present, so existing probe results survive. Elements
	 * must be Strings, or the cast throws ClassCastException.
	 */
	public void addDevice(Vector deviceIPs)
	{	
		Iterator iter=deviceIPs.iterator();
		while(iter.hasNext())
		{
			String ip=(String)iter.next();

			if (!device.containsKey(ip))
			{					
				DeviceInfo deviceInfo=new DeviceInfo();
				deviceInfo.deviceIP=ip;
				device.put( ip, deviceInfo);
			}
		}
	}
	/**
	 * Creates a blank record (type unknown, off, empty version) only when the IP is absent. A
	 * repeat call returns the same object, which is the one a later probe fills in.
	 */
	public DeviceInfo addDevice(String deviceIP)
	{	
		if (!device.containsKey(deviceIP))
		{					
			DeviceInfo deviceInfo=new DeviceInfo();
			deviceInfo.deviceIP=deviceIP;
			device.put( deviceIP, deviceInfo);
		}		
		return (DeviceInfo)device.get(deviceIP);
	}
	/**
	 * Returns false for null, for unregistered IPs, and for registered devices that have not been
	 * probed yet.
	 */
	public boolean getStatus(String deviceIP)
	{
		if (deviceIP!=null&&device.containsKey(deviceIP))
		{					
			DeviceInfo deviceInfo= (DeviceInfo) device.get(deviceIP);
			return deviceInfo.isOn;
		}
		return false;		
	}

	public	 int getDeviceType(String deviceIP)
	{
		if (!device.containsKey(deviceIP))
		
		{
			return DEVICE_UNKNOWN;
		}

		DeviceInfo deviceInfo= (DeviceInfo) device.get(deviceIP);
		return deviceInfo.deviceType;
	}


	/**
	 * Returns an empty string for null or unknown IPs, and also for registered devices that have
	 * not been probed yet.
	 */
	public String getVersionInfo(String deviceIP)
	{
		if (deviceIP!=null&&device.containsKey(deviceIP))
		{					
			DeviceInfo deviceInfo= (DeviceInfo) device.get(deviceIP);
			return deviceInfo.version;
		}
		return "";
	}
	
	public void startMonitor_old()
	{
		isRun=true;
		// Thread-based polling loop: each pass calls monitorAllAtSameTime and then sleeps for 20
		// s. Any exception from a pass is swallowed so the loop keeps running until isRun is
		// cleared.
		th  = new Thread(){
			public void run(){
				while(isRun)
				{
					try
					{
						monitorAllAtSameTime();
						// stopMonitor_old interrupts this sleep, so the loop rechecks isRun at
						// once instead of waiting out the 20 s.
						try {Thread.sleep(20000);						} catch (InterruptedException ex) {						}
					}catch(Exception exc){}
				}
			}
		};
		th.start();

	}
	
	public void startMonitor(){
		TimerTask timerTask = new TimerTask(){
		   
		    public void run(){
		    	monitorAllAtSameTime();
		    }
		};
		timer=new Timer();
		// The first tick runs at once, then every 20 000 ms. The Timer thread only spawns probe
		// threads, so a slow device does not hold up the next tick.
		timer.schedule(timerTask , 0, 20*1000);

	}
	
	public void stopMonitor_old()
	{
		isRun=false;
		// Works only after startMonitor_old has assigned th.
		th.interrupt();		
	}
	
	public void stopMonitor()
	{
		 if (timer!=null){
		        // Cancelling stops future ticks only; MonitorStatus threads that have already
		        // started still finish their probe and repaint. A cancelled Timer cannot be
		        // scheduled again, so clearing the field lets startMonitor create a new one and
		        // makes a second stopMonitor do nothing.
		        timer.cancel();
		        timer=null;
		    }
	}
	
	public void monitorAllAtSameTime()
	{
		// Works on a snapshot, so devices added during the loop are probed on the next tick. An
		// empty map starts no threads.
		Object[] deviceInfos = device.values().toArray();
		for (int i=0; i < deviceInfos.length; i++) {
			// Starts one thread per device, so all devices are probed in parallel and this method
			// returns without waiting for any reply.
			MonitorStatus monitorStatus=new MonitorStatus( (DeviceInfo)deviceInfos[i]);			
			monitorStatus.start();		
		}
	}
	
	public void monitor(String deviceIP){		
		// Probes a single IP right away, registering it first if needed. The result lands in the
		// same record that getStatus and the other getters read.
		DeviceInfo deviceInfo=	addDevice(deviceIP);
		MonitorStatus monitorStatus=new MonitorStatus( deviceInfo);
		monitorStatus.start();
	}
	
	private void checkIsAlive(DeviceInfo deviceInfo)
	{
		// Classifies one device in place. The GUID checks run in order, the first match wins, and
		// it sets version, deviceType and isOn. A null GUID means no reply, which gives the
		// unknown label and off. An unrecognised GUID falls back to the capabilities probes, which
		// leave deviceType unchanged.
		if (deviceInfo==null) return;
		// The timeout and retry count come from the EvriVex_2 singleton, so getInstance() must not
		// return null here.
		byte[] guid=IPMIMessagingCommand.getSystemGUIDByIP(deviceInfo.deviceIP, EvriVex_2.getInstance().socketTimeout,EvriVex_2.getInstance().retryTime);		
		if (guid!=null)
		{
			if (IPMIMessagingCommand.isOSAGUID(guid))
			{
				deviceInfo.version="IPMI 2.0 (SUPERO IPMI)";
				deviceInfo.deviceType = DEVICE_OSA;  
				deviceInfo.isOn=true;
			} 
			else if (IPMIMessagingCommand.isPepperconGUID(guid))
			{
				deviceInfo.version="IPMI 2.0 (SIM IPMI+KVM)";
				deviceInfo.deviceType= DEVICE_PEPPERCON_KVM;
				deviceInfo.isOn=true;
			}
			else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid))
			{
				deviceInfo.version="IPMI 2.0 (SIM IPMI)";
				deviceInfo.deviceType=DEVICE_PEPPERCON_NONE_KVM;
				deviceInfo.isOn=true;
			}
			else if(IPMIMessagingCommand.isCMMGUID(guid))
			{					
				// In the CMM family, deviceType depends only on the GUID test. The branding flags
				// on EvriVex_2 choose only the label, and the first flag that is true, in this
				// order, wins.
				if (IPMIMessagingCommand.isNormalBladeCMMGUID(guid))
				{
					if(EvriVex_2.inspur)
					{
						deviceInfo.version="IPMI 2.0 (Inspur Blade CMM)";
					}else if(EvriVex_2.clearCube){
						deviceInfo.version="IPMI 2.0 (ClearCube Blade CMM)";
					}else if (EvriVex_2.acer){
						deviceInfo.version="IPMI 2.0 (ACER Smart Blade CMM)";
					}else if (EvriVex_2.gateway){
						deviceInfo.version="IPMI 2.0 (Gateway Smart Blade CMM)";
					}else if (EvriVex_2.cray){
						deviceInfo.version="IPMI 2.0 (Cray CX1 CMM)";
					}else if (EvriVex_2.zte){
						deviceInfo.version="IPMI 2.0 (ZXF20 E8000 CMM)";
					}else
					{
						deviceInfo.version="IPMI 2.0 (SuperBlade CMM)";
					}
					deviceInfo.deviceType=DEVICE_PEPPERCON_CMM;		    			
				}else if (IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)){
					if  (EvriVex_2.inspur){
						deviceInfo.version="IPMI 2.0 (Inspur Office Blade CMM)";
					}else if(EvriVex_2.clearCube){
						deviceInfo.version="IPMI 2.0 (ClearCube Office Blade CMM)";
					}else
					{ 
						deviceInfo.version="IPMI 2.0 (OfficeBlade CMM)";
					}
					deviceInfo.deviceType=DEVICE_PEPPERCON_OFFICE_BLADE_CMM;
				}else if (IPMIMessagingCommand.isTwinBladeCMMGUID(guid)){ 		    	
					if  (EvriVex_2.acer){
						deviceInfo.version="IPMI 2.0 (Blade System CMM)";
					}else if (EvriVex_2.gateway){
						deviceInfo.version="IPMI 2.0 (Blade System CMM)";
					}else if (EvriVex_2.zte){
						deviceInfo.version="IPMI 2.0 (ZXF20 E8000 CMM)";
					}else
					{
						deviceInfo.version="IPMI 2.0 (TwinBlade CMM)";
					}							
					deviceInfo.deviceType=DEVICE_PEPPERCON_TWIN_BLADE_CMM;
				}
				// Set once for the whole CMM branch, after the nested tests have chosen the label
				// and type.
				deviceInfo.isOn=true;														
			}
			else if (IPMIMessagingCommand.isAMIGUID(guid))
			{				   								
				deviceInfo.version= "IPMI 2.0 SIM(W) IPMI+KVM";
				deviceInfo.deviceType=DEVICE_AMI;
				deviceInfo.isOn=true;
			}
			else if (IPMIMessagingCommand.isAMISIMBLGUID(guid))
			{
				deviceInfo.version= "IPMI 2.0 (SIMBL(W) Blade)";
				deviceInfo.deviceType=DEVICE_AMI_SIMBL;
				deviceInfo.isOn=true;
			}
			else if (IPMIMessagingCommand.isATENGUID(guid)) // ATEN NODE
			{
				deviceInfo.version="IPMI 2.0 SIM(WA) IPMI+KVM";
				deviceInfo.deviceType=DEVICE_ATEN;
				deviceInfo.isOn=true;
			}
			else if (IPMIMessagingCommand.isSIMBL(guid))
			{
				deviceInfo.version= "IPMI 2.0 (SIMBL Blade)" ;
				deviceInfo.deviceType=DEVICE_BLADE_MODULE;
				deviceInfo.isOn=true;
			}else if (IPMIMessagingCommand.isAMIX9GUID(guid)) // AMI X9 NODE
			{
				deviceInfo.version="IPMI 2.0 SIM(X9) IPMI+KVM";
				deviceInfo.deviceType=DEVICE_AMI_X9;
				deviceInfo.isOn=true;
			}
			else if (IPMIMessagingCommand.isATENAspeedGUID(guid)) // ATEN ASPEED
			{
				deviceInfo.version="IPMI 2.0 ASPD_T IPMI+KVM";
				deviceInfo.deviceType=DEVICE_ATEN_ASPEED;
				deviceInfo.isOn=true;
			}
			else if (IPMIMessagingCommand.isAMIAspeedGUID(guid)) // AMI ASPEED
			{
				deviceInfo.version="IPMI 2.0 ASPD_M IPMI+KVM";
				deviceInfo.deviceType=DEVICE_AMI_ASPEED;
				deviceInfo.isOn=true;
			}
			else if(IPMIMessagingCommand.isMicroBladeNodeGUID(guid)){
				deviceInfo.version="IPMI 2.0 (MicroNode)";
				deviceInfo.deviceType=DEVICE_ATEN_ASPEED;  
				deviceInfo.isOn=true;
			} 
			else if(IPMIMessagingCommand.isMicroBladeCMMGUID(guid)){
				deviceInfo.version="IPMI 2.0 (MicroBlade CMM)";
				deviceInfo.deviceType=DEVICE_MICROBLADECMM;
				deviceInfo.isOn=true;
			}else if(IPMIMessagingCommand.isATENSuperBladeGUID(guid)){
				deviceInfo.version= "IPMI 2.0 ASPD_T IPMI+KVM";
				deviceInfo.deviceType=DEVICE_ATEN_ASPEED;
				deviceInfo.isOn=true;
			}else if(IPMIMessagingCommand.isSAS3_946E90GUID(guid)){
				deviceInfo.version= "IPMI 2.0 SAS3_94E690";
				deviceInfo.deviceType=DEVICE_SAS3_94E690;
				deviceInfo.isOn=true;
			}else if(IPMIMessagingCommand.isAST2400GUID(guid)){
				deviceInfo.version= "IPMI 2.0 AST2400 IPMI+KVM";
				deviceInfo.deviceType=DEVICE_AST2400;
				deviceInfo.isOn=true;
			}else if(IPMIMessagingCommand.isAST2500GUID(guid)||
					IPMIMessagingCommand.is8USuperBladeGUID(guid)||
					IPMIMessagingCommand.isAST2500HW1GUID(guid))
			{
				deviceInfo.version= "IPMI 2.0 AST2500 IPMI+KVM";
				deviceInfo.deviceType=DEVICE_AST2500;
				deviceInfo.isOn=true;
			}
			else if(IPMIMessagingCommand.isH11GUID(guid)){
				deviceInfo.version= "IPMI 2.0 H11 IPMI+KVM";
				deviceInfo.deviceType=DEVICE_H11;
				deviceInfo.isOn=true;
			}else if(IPMIMessagingCommand.isP8DTUGUID(guid)){
				deviceInfo.version = "IPMI 2.0 POWER8 IPMI+KVM";
				deviceInfo.deviceType=DEVICE_P8DTU;
				deviceInfo.isOn=true;
			}else if(IPMIMessagingCommand.isPOWER9GUID(guid)){
				deviceInfo.version= "IPMI 2.0 POWER9 IPMI+KVM";
				deviceInfo.deviceType=DEVICE_POWER9;
				deviceInfo.isOn=true;
			}else if(IPMIMessagingCommand.isCB3GUID(guid)){
				deviceInfo.version= "IPMI 2.0 CB3 IPMI";
				deviceInfo.deviceType=DEVICE_ATEN_ASPEED;
				deviceInfo.isOn=true;
			}else
			{
				// A result of 121 means the newer request got no usable reply, so the plain
				// request is tried next. The results then map as follows: 0 gives "IPMI 1.5", 1
				// gives "IPMI 2.0", 2 gives "IPMI 2.0+", and anything else, such as a second 121,
				// gives the unknown label with the device off.
				int result=checkIPMIVersion(deviceInfo.deviceIP);
				if (result==121) result=checkIPMIVersionOld(deviceInfo.deviceIP);
				if (result==0)
				{
					deviceInfo.version="IPMI 1.5";
					deviceInfo.isOn=true;
				}
				else if (result==1)
				{
					deviceInfo.version="IPMI 2.0";
					deviceInfo.isOn=true;
				}				
				else if (result==2)
				{
					deviceInfo.version="IPMI 2.0+";
					deviceInfo.isOn=true;
				}
				else
				{
					deviceInfo.version=L.t("discover.Unknown");
					deviceInfo.isOn=false;
				}
			}		
		}	
		else
		{
			deviceInfo.version=L.t("discover.Unknown");
			deviceInfo.isOn=false;
		}
	}

	public int checkIPMIVersion(String SIP)
	{
		// Returns 0, 1 or 2 from the reply, or 121 when the send fails or the completion code is
		// not 0. Example: versionBytes[0]=0x06 has bit 0x02 set, so capabilities[0]=0x80 gives 2
		// and 0x00 gives 1. A version byte without bit 0x02, such as 0x04, gives 0.
		byte[] AuthType = new byte[] { 0x00 };
		byte[] SessionID = new byte[] { 0x00, 0x00, 0x00, 0x00 };
		byte[] SessionSeq = new byte[] { 0x00, 0x00, 0x00, 0x00 };
		byte[] param = new byte[] { 0x01, 0x01 };

		byte[] rawdata = new byte[256];
		// Holds one value: length[0] is read after RMCPSetup as the number of bytes of rawdata to
		// send.
		int[] length = new int[1];
		Vector Para = new Vector(1);

		RMCP rmcpPacket = new RMCP();
		// Uses fixed constructor arguments, whereas getSystemGUID uses the configured timeout and
		// retry count.
		UDPSocket udpSocket = new UDPSocket(2,0);
		udpSocket.setRetry(false);
		udpSocket.setTimeoutCounter(false);
		udpSocket.setIgnoreIOException(true);
		// This is the only change from checkIPMIVersionOld's request. It must stay above the
		// RMCPSetup call, because RMCPSetup builds the packet from param.
		param[0] = (byte) 0x8E;

		Para.addElement(AuthType);
		Para.addElement(SessionSeq);
		Para.addElement(SessionID);
		Para.addElement(param);

		rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x38, (byte) 0x41, Para, xSession,
				rawdata, length);

	
		// 623 is the standard RMCP port. The socket is closed on every return path below.
		if (udpSocket.SendPacket(SIP, 623, xSession.InboundSessionSeq, rawdata, length[0],false)){
			
		    rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
		                             udpSocket.receiveByteLength);

		    if (rmcpPacket.compeletecode == 0) {
		    	// Element 1 of the parsed reply supplies the capability byte and element 3 the
		    	// version byte.
		    	byte[] capabilities = (byte[]) rmcpPacket.retValue.get(1);
		    	byte[] versionBytes = (byte[]) rmcpPacket.retValue.get(3);
		    	byte ipmiVesion = versionBytes[0];
		    	
		        if ((ipmiVesion & 0x02) == 0x02) {

		        	// The byte widens to int before masking, so the test gives 0 or 128 and also
		        	// works when the byte is negative.
		        	if( (capabilities[0] & 0x80) > 0)
		        	{
		        		udpSocket.closeSocket();
		        		return 2;
		        	}
		        	else
		        	{
		        		udpSocket.closeSocket();
		        		return 1;
		        	}
		        } 
		        else if (ipmiVesion == 0x00) {		                  
		        	udpSocket.closeSocket();
		            return 0;		            
		        } else {
		        	udpSocket.closeSocket();
		            return 0;
		        }
		    } 

		}

		udpSocket.closeSocket();
		return 121;
	}
	/*
	 * Send Get Channel Authentication Capabilities command
	 */
	public int checkIPMIVersionOld(String SIP)
	{
		// Sends the same request without the changed parameter byte. It returns 1 when bit 0x02 is
		// set, 0 only when the version byte is exactly 0x00, and 121 otherwise, including for no
		// reply or a value such as 0x04.
		byte[] AuthType = new byte[] { 0x00 };
		byte[] SessionID = new byte[] { 0x00, 0x00, 0x00, 0x00 };
		byte[] SessionSeq = new byte[] { 0x00, 0x00, 0x00, 0x00 };
		byte[] param = new byte[] { 0x01, 0x01 };

		byte[] rawdata = new byte[256];
		int[] length = new int[1];
		Vector Para = new Vector(1);

		RMCP rmcpPacket = new RMCP();
		UDPSocket udpSocket = new UDPSocket(2,0);
		udpSocket.setRetry(false);
		udpSocket.setTimeoutCounter(false);
		udpSocket.setIgnoreIOException(true);
		

		Para.addElement(AuthType);
		Para.addElement(SessionSeq);
		Para.addElement(SessionID);
		Para.addElement(param);

		rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x38, (byte) 0x41, Para, xSession,
				rawdata, length);

		if (udpSocket.SendPacket(SIP, 623, xSession.InboundSessionSeq, rawdata, length[0],false)){			
		    rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
		                             udpSocket.receiveByteLength);
		    if (rmcpPacket.compeletecode == 0) {
		    	byte[] versionBytes = (byte[]) rmcpPacket.retValue.get(3);
		    	byte ipmiVesion = versionBytes[0];		    	
		        if ((ipmiVesion & 0x02) == 0x02) {
		        	udpSocket.closeSocket();
		            return 1;
		        } else if (ipmiVesion == 0x00) {
		        	udpSocket.closeSocket();
		            return 0;
	
		        }
		    } 

		}

	udpSocket.closeSocket();
	return 121;
	}

	/**
	 * Send Get System GUID command to get guid
	 */
	public byte[] getSystemGUID(String SIP)
	{
		// Returns element 0 of the parsed reply when the completion code is 0, otherwise null, and
		// closes the socket on both paths. Unlike the version checks, it passes true as the last
		// SendPacket argument.
		byte[] AuthType = new byte[] { 0x00 };
		byte[] SessionID = new byte[] { 0x00, 0x00, 0x00, 0x00 };
		byte[] SessionSeq = new byte[] { 0x00, 0x00, 0x00, 0x00 };

		byte[] rawdata = new byte[256];
		int[] length = new int[1];
		Vector Para = new Vector(1);

		RMCP rmcpPacket = new RMCP();
		UDPSocket udpSocket = new UDPSocket(EvriVex_2.getInstance().socketTimeout,EvriVex_2.getInstance().retryTime);
		
		udpSocket.setRetry(false);
		udpSocket.setTimeoutCounter(false);
		udpSocket.setIgnoreIOException(true);

		Para.addElement(AuthType);
		Para.addElement(SessionSeq);
		Para.addElement(SessionID);		

		rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x37, (byte) 0x41, Para, xSession,
				rawdata, length);

		if (udpSocket.SendPacket(SIP, 623, xSession.InboundSessionSeq, rawdata, length[0],true)){			
		    rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
		    		udpSocket.receiveByteLength);
		    if (rmcpPacket.compeletecode == 0) {		    	
		    	byte[] bytes = (byte[]) rmcpPacket.retValue.get(0);
		    	udpSocket.closeSocket();
		        return bytes;
		    } 

		}
		udpSocket.closeSocket();
		return null;		
	}
		
	/**
	 * True only for the four CMM codes 4, 5, 6 and 15. Every other code, including DEVICE_UNKNOWN,
	 * gives false.
	 */
	public boolean isCMMType(int type){
		if (type==DeviceStatus.DEVICE_PEPPERCON_CMM||
				type==DeviceStatus.DEVICE_PEPPERCON_OFFICE_BLADE_CMM||
				type==DeviceStatus.DEVICE_PEPPERCON_TWIN_BLADE_CMM||
				type==DeviceStatus.DEVICE_MICROBLADECMM){
			return true;
		}
		return false;		
	}
	
	public boolean isCMMType(String deviceIP){
		// An unregistered IP maps to DEVICE_UNKNOWN, so the result is false.
		return isCMMType(getDeviceType(deviceIP));
	}
	
	
	public boolean isMicroBladeCMMType(String deviceIP){
		int type=getDeviceType(deviceIP);
		if (type==DeviceStatus.DEVICE_MICROBLADECMM){
			return true;
		}
		return false;		
	}
	
	public static void main(String [] args){
		EvriVex_2 view=new EvriVex_2();
		// The view must be stored before monitoring, because probes read its timeout settings and
		// repaint its components. No devices are added here, so each tick in the 100 s before
		// stopMonitor finds an empty map.
		EvriVex_2.instance= view;
		DeviceStatus ds= new DeviceStatus();
		ds.startMonitor();
		try {
			Thread.sleep(100000);
		} catch (InterruptedException ex) {
		}
		ds.stopMonitor();
		System.out.println("stop monitor");
	}
	
	/**
	 * Mutable per-IP record, written by the probe threads and read by the getters.
	 */
	class DeviceInfo{
		String deviceIP;
		String version ="";
		boolean isOn=false;
		int deviceType =DEVICE_UNKNOWN;
		boolean isPassLogin=false;
		String id;
		String pw;
		
		public String toString(){		
			return "IP:"+deviceIP+", "+ (isOn?"On":"Off")+"," +version;
		}
	}
	/**
	 * A one-shot thread per probe. Each tick creates new instances, because a Thread cannot be
	 * started twice.
	 */
	class MonitorStatus extends Thread{		
		DeviceInfo deviceInfo;
		public MonitorStatus(DeviceInfo deviceInfo){
			this.deviceInfo=deviceInfo;
		}	
		
		public void run(){
			// The probe blocks on network I/O, so it runs on this worker thread rather than on the
			// Swing event thread.
			checkIsAlive(deviceInfo);
			// When no view is registered, the repaint is skipped.
			if (EvriVex_2.getInstance()!=null)
			{				
			// Swing components must be touched on the event dispatch thread, so the repaint is
			// queued there.
			SwingUtilities.invokeLater( new Runnable(){
				public void run(){
					EvriVex_2.getInstance().deviceList.repaint();
					EvriVex_2.getInstance().domainTree.repaint();
				}
			} );	
			}
		}
	}	
}
