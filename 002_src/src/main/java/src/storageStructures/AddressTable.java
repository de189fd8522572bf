/*
 * Holds one address entry, made of a document identifier, a node identifier and a start and end
 * location, and turns it into a fixed 46-byte record. The record holds the document id zero-padded
 * to documentIdLength bytes, then the node id zero-padded to identifierLength bytes, then start
 * and end as 8-byte big-endian longs. AddressTableFile writes these records into pages and reads
 * them back at the same offsets.
 */
package src.storageStructures;

import java.nio.ByteBuffer;

import src.misc.Constants4TXML;

public class AddressTable {

	/**
	 * Bytes per serialized record. The layout needs documentIdLength + identifierLength + 16
	 * bytes, so with identifierLength 20 it fits only while documentIdLength is at most 10; a
	 * larger value makes one of the puts throw BufferOverflowException.
	 */
	protected static final int DEFAULT_SIZE = 46;

	public String documentIdentfier;
	public String nodeIdentfier;
	public long locationStart;
	public long locationEnd;

	protected ByteBuffer buf;

	protected int identifierLength = 20;
	protected int documentIdLength = Constants4TXML.maxDocumentLength;

	public AddressTable() {
	}

	public AddressTable(String documentIdentfier, String nodeIdentfier,
			long locationStart, long locationEnd) {
		buf = ByteBuffer.allocate(DEFAULT_SIZE);
		this.documentIdentfier = documentIdentfier;
		this.nodeIdentfier = nodeIdentfier;
		this.locationStart = locationStart;
		this.locationEnd = locationEnd;
	}

	public AddressTable(String documentIdentfier) {
		buf = ByteBuffer.allocate(DEFAULT_SIZE);
		this.documentIdentfier = documentIdentfier;
	}

	public String getDocumentIdentfier() {
		return documentIdentfier;
	}

	public void setDocumentIdentfier(String documentIdentfier) {
		this.documentIdentfier = documentIdentfier;
	}

	public long getLocationEnd() {
		return locationEnd;
	}

	public void setLocationEnd(long locationEnd) {
		this.locationEnd = locationEnd;
	}

	public long getLocationStart() {
		return locationStart;
	}

	public void setLocationStart(long locationStart) {
		this.locationStart = locationStart;
	}

	public String getNodeIdentfier() {
		return nodeIdentfier;
	}

	public void setNodeIdentfier(String nodeIdentfier) {
		this.nodeIdentfier = nodeIdentfier;
	}

	public ByteBuffer toByteBuffer() throws Exception {
		if (this == null) {
			return null;
		}
		// Identifiers are encoded with the platform default charset, so lengths are counted in
		// bytes, not characters. A null identifier makes getBytes throw NullPointerException.
		final byte[] docID = getDocumentIdentfier().getBytes();
		final byte[] nodeID = getNodeIdentfier().getBytes();
		final int docLength = docID.length;
		final int nodeLength = nodeID.length;

		Exception docIdexp = new Exception("docIDLength is greater than "
				+ this.documentIdLength);
		Exception nodeIdexp = new Exception("nodeIDLength is greater than "
				+ this.identifierLength);

		ByteBuffer addressBuf = ByteBuffer.allocate(DEFAULT_SIZE);
		// Each id is first written into its own zero-filled buffer of the field width, so the
		// whole field goes into the record; e.g. a 3-byte node id becomes 3 bytes followed by 17
		// zero bytes. An id longer than its field throws the matching exception instead.
		if (this.documentIdLength >= docLength) {
			ByteBuffer bf = ByteBuffer.allocate(this.documentIdLength);
			bf.put(docID);
			addressBuf.put(bf.array());
			if (this.identifierLength >= nodeLength) {
				ByteBuffer bf1 = ByteBuffer.allocate(this.identifierLength);
				bf1.put(nodeID);
				addressBuf.put(bf1.array());
				addressBuf.putLong(getLocationStart());
				addressBuf.putLong(getLocationEnd());
				// Rewinds so callers that read or put this buffer start at byte 0 rather than at
				// its end.
				addressBuf.rewind();
				return addressBuf;
			} else {
				throw nodeIdexp;
			}
		} else {
			throw docIdexp;
		}
	}

	public byte[] toBytes() throws Exception {
		return toByteBuffer().array();
	}
}
