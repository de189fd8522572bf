/*
 * Holds one B-tree entry that pairs a string node id with a long address, stored as a fixed
 * 28-byte record: 20 bytes for the id and 8 for the address. writeToFile writes a record, the
 * byte-array constructor rebuilds the id from the 20-byte part, and compareTo orders entries by
 * id. Every instance shares the two static scratch buffers and reuses them on each write.
 */
package src.indexStructures;

import java.io.IOException;
import java.nio.ByteBuffer;

import src.parser.Utils4TXML;

public class JoinIndexBTreeElement implements Comparable{
	
	//key of this element
	String nodeId;
	
	long adressLocation;
	
	private static boolean searchedByValue = false;
	
	protected static ByteBuffer joinIndexBTreeNodeidBuffer = null;
	
	protected static ByteBuffer joinIndexBTreeAdressPointerBuffer = null;
	
	/**
	 * Record size is a 20-byte id slot plus an 8-byte long address.
	 */
	protected final static int joinIndexBTreeElementTotalLength = 20 + 8;
	
	String indexType;
	
	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public String getIndexType() {
		return this.indexType;
	}

	static {
		joinIndexBTreeNodeidBuffer = ByteBuffer.allocate(20);
		joinIndexBTreeAdressPointerBuffer = ByteBuffer.allocate(8);
	}
	
	public JoinIndexBTreeElement() {
		
	}
	
	public long getAdressLocation() {
		return this.adressLocation;
	}
	
	public void setAdressLocation(long adressLocation) {
		this.adressLocation = adressLocation;
	}
	
	public String getNodeId() {
		return this.nodeId;
	}
	
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	
	public void writeToFile(ByteBuffer fileBuffer,String nodeId, long adressPointer) throws IOException {
		//write nodeId
		joinIndexBTreeNodeidBuffer.clear();
		// An id whose bytes exceed the 20-byte buffer makes put throw BufferOverflowException.
		joinIndexBTreeNodeidBuffer.put(Utils4TXML.fillString(nodeId,20).getBytes());
		fileBuffer.put(joinIndexBTreeNodeidBuffer.array());
		
		//write adress pointer
		joinIndexBTreeAdressPointerBuffer.clear();
		// Written in ByteBuffer's default big-endian byte order.
		joinIndexBTreeAdressPointerBuffer.putLong(adressPointer);
		fileBuffer.put(joinIndexBTreeAdressPointerBuffer.array());
		
	}	
	
	/**
	 * Accepts another element or a raw String id; any other argument leaves both strings null, so
	 * the comparison fails with NullPointerException.
	 */
	public int compareTo(Object target) {
		String tempTarget = null;
		String tempValue = null;
		searchedByValue = false;
		if(target instanceof JoinIndexBTreeElement) {
			tempValue = getNodeId();
			tempTarget = ((JoinIndexBTreeElement)target).getNodeId();
		}
		if(target instanceof String) {
			tempTarget = (String)target;
			tempValue = getNodeId();
		}
		
		if(searchedByValue) {
			try {
				long tempValueLong = Long.parseLong(tempValue);
				long tempTargetLong = Long.parseLong(tempTarget);
				if(tempValueLong > tempTargetLong) { 
					return 1;
				}else if(tempValueLong < tempTargetLong) {
					return -1;
				}else {
					return 0;
				}
			}catch(Exception e) {
				try{
					double tempValueDouble = Double.parseDouble(tempValue);
					double tempTargetDouble = Double.parseDouble(tempTarget);
					if(tempValueDouble > tempTargetDouble) { 
						return 1;
					}else if(tempValueDouble < tempTargetDouble) {
						return -1;
					}else {
						return 0;
					}
				}catch(Exception e2) {
					return tempValue.compareTo(tempTarget);
				}
			}	
		}else {
			// Lexicographic String order, so "10" sorts before "9".
			return tempValue.compareTo(tempTarget);
		}
		
	}
	
	public JoinIndexBTreeElement(byte [] readStr) {
		// trim strips characters at or below U+0020 from both ends of the id slot; the address
		// part is not read here.
		this.nodeId = new String(readStr).trim();
	}

}
