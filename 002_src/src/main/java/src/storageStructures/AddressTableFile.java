/*
 * Keeps AddressTable records as fixed 46-byte slots inside the pages of a PagedFile and finds them
 * again by linear scan. Writers either append a fresh page (insertNewAddressTableRecord) or place
 * the record after the data of the last page, opening a new page when it has too little room
 * (addAddressTable). Readers walk one page, or every page from the header's starting position in
 * steps of Page.DEFAULT_PAGE_SIZE. They compare the padded document field first and the node field
 * only on a document match, then read the two location longs that follow. The file path and the
 * isWritten flag are static and shared by all instances.
 */
package src.storageStructures;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import src.misc.Page;
import src.misc.PagedFile;
import src.misc.PagedFileHeader;
import src.parser.Utils4TXML;

/**
 * The AddressTableFile class extends the PagedFile class to add the ability to
 * manage address table records. This class maintains an address table that can
 * hold a (possibly large) amount of address table records.
 */

public class AddressTableFile extends PagedFile {

	protected static final long NULL_POINTER = -1;
	/**
	 * Fixed location used by createFile and main. The static block below creates its parent
	 * directories once, when the class loads, so opening the file does not fail on a missing
	 * folder.
	 */
	private static final String fileName = "output//structure//addressTable//addressTable.txt";
	
	/**
	 * Static, so every instance shares it; addAddressTable resets it before each insert and sets
	 * it only when the record fits into the last page.
	 */
	private static boolean isWritten = false;

	static {
		new File(fileName).getParentFile().mkdirs();
	}

	public AddressTableFile(File aFile) throws IOException {
		super(aFile);
	}

	public AddressTableFile(String name, boolean isNew) throws IOException {
		super(name, isNew);
	}

	public AddressTableFile(String name) throws IOException {
		super(name);
	}

	public AddressTableFile(String name, boolean isNew, int headerLength)
			throws IOException {
		super(name, isNew, headerLength);
	}

	@Override
	public void updateHeader() throws IOException {
		super.updateHeader();

	}

	// This function creates a file
	public AddressTableFile createFile(boolean isNew) throws IOException {
		// Opens the fixed fileName path whatever file this instance wraps; isNew goes straight to
		// the PagedFile constructor.
		return new AddressTableFile(fileName, isNew);
	}

	private Page getPage(AddressTableFile atf, long pageOffset)
			throws IOException {
		return atf.readPage(pageOffset);
	}

	/**
	 * Passing NULL_POINTER makes every call append a new page and write the record there. Returns
	 * that page's position, or -1 on failure.
	 */
	public long insertNewAddressTableRecord(AddressTable addressTableRecord) {

		return insertAddressTableRecordAt(NULL_POINTER, addressTableRecord);
	}

	private long insertAddressTableRecordAt(long pagePosition,
			AddressTable addressTableRecord) {

		try {
			Page aPage;
			// A negative position means a new page: it is appended before writing, and its first
			// int is set to -1 as an empty marker.
			if (pagePosition < 0) {
				aPage = new Page();
				AppendPage(aPage);

				aPage.rewind();
				ByteBuffer pageBuf = aPage.getPageData();
				// addressTable pageEndPosition isn't an location it is the next
				// index to place the new address table record.
				pageBuf.putInt(-1);
			} else {
				aPage = readPage(pagePosition);
			}

			ByteBuffer buf = aPage.getPageData();

			int end = aPage.getEndPosition();
			aPage.rewind();
			// A leading int of zero or less counts as the empty marker. The position steps back
			// over it so the record overwrites it, and end is raised to at least that position.
			int pIndex = buf.getInt();
			if (pIndex <= 0) {
				buf.position(buf.position() - 4);
				if (end < buf.position())
					end = buf.position();
			}

			aPage.setPositionInPage(end);

			// When fewer than 46 bytes remain after end, the record goes to a freshly appended
			// page instead, through this same method called with -1.
			if (buf.remaining() < AddressTable.DEFAULT_SIZE) {
				return insertAddressTableRecordAt(-1, addressTableRecord);
			}

			// The record is copied into its own 46-byte buffer so exactly one slot's worth of
			// bytes is put into the page.
			ByteBuffer addressBuf = ByteBuffer.allocate(AddressTable.DEFAULT_SIZE);

			addressBuf.put(addressTableRecord.toByteBuffer());

			buf.put(addressBuf.array());

			// A page without a file position yet is appended; otherwise the changed page is
			// written back in place.
			if (aPage.getPosition() < 0)
				AppendPage(aPage);
			else
				updatePage(aPage);

			this.getFileHeader().getNumOfPages();
			return aPage.getPosition();
		} catch (Exception e) {
			// Any failure, including an over-long identifier rejected by toByteBuffer, is printed
			// and reported as -1 rather than thrown.
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Appends the record after the data of the file's last page. It uses a new page instead when
	 * the file has no pages or the last page has 46 bytes or fewer left. Unlike the insert
	 * methods, it throws on failure.
	 */
	public void addAddressTable(AddressTable addressTable) throws Exception {
		Page page;
		PagedFileHeader fileHeader = this.getFileHeader();
		int numOfPages = fileHeader.getNumOfPages();
		long position = 0;
		int pageSize = Page.DEFAULT_PAGE_SIZE;
		// Pages follow the header back to back, so the last one starts at header length plus
		// (numOfPages - 1) page sizes; e.g. with 3 pages it starts two page sizes past the header.
		if (numOfPages != 0) {
			// Calculates the position of the last page
			position = fileHeader.length() + ((numOfPages - 1) * pageSize);
		} else {
			// Set to starting position
			position = fileHeader.length();
		}

		isWritten = false;

		// A page is read at this offset even when numOfPages is 0; the numOfPages check below
		// keeps that read from being used.
		page = readPage(position);

		int remaining = page.remaining();
		// The comparison is strict, so a page with exactly 46 bytes left is not used and a new
		// page is started.
		if (numOfPages != 0 && remaining > AddressTable.DEFAULT_SIZE) {

			
			page.appendPageData(addressTable.toByteBuffer());

			isWritten = true;

			// setting the next position to write
			updatePage(page);
		}

		if (!isWritten) {
			page = new Page(Page.DEFAULT_PAGE_SIZE);
			page.appendPageData(addressTable.toByteBuffer());
			AppendPage(page);
		}

	}

	/**
	 * Searches one page for the record whose document and node fields both match, returning null
	 * when none does or on any exception. Both search keys are zero-padded to 20 bytes, so a key
	 * longer than 20 bytes throws and yields null.
	 */
	public AddressTable getAddressTable(String nodeID, String docID, Page page) {
		try {

			AddressTable rec = new AddressTable();

			final int limit = page.getEndPosition();
			page.rewind();
			final ByteBuffer buf = page.getPageData();

			byte[] dest = new byte[rec.identifierLength];

			final ByteBuffer docBytes = ByteBuffer
					.allocate(rec.identifierLength).put(docID.getBytes());
			final ByteBuffer nodeBytes = ByteBuffer
					.allocate(rec.identifierLength).put(nodeID.getBytes());

			while (page.getPositionInPage() < limit) {

				// Reads the document field into the 20-byte scratch array and copies it into a
				// zero-filled 20-byte buffer, so a documentIdLength above 20 throws. compare then
				// checks all 20 bytes against the padded key.
				buf.get(dest, 0, rec.documentIdLength);

				ByteBuffer docBf = ByteBuffer.allocate(rec.identifierLength);
				docBf.put(dest, 0, rec.documentIdLength);
				if (this.compare(docBf, docBytes)) {
					buf.get(dest, 0, rec.identifierLength);

					ByteBuffer nodeBf = ByteBuffer.wrap(dest);

					if (this.compare(nodeBf, nodeBytes)) {
						// Both longs are read with absolute gets at the page's current position,
						// which leave the buffer position where it was.
						final long startPos = buf.getLong(page
								.getPositionInPage());
						final long endPos = buf.getLong(page
								.getPositionInPage() + 8);
						// The returned identifiers are built from the raw padded arrays, so they
						// keep their trailing zero characters.
						rec = new AddressTable(new String(docBf.array()),
								new String(nodeBf.array()), startPos,
								endPos);
						return rec;
					} else {
						// A node mismatch skips 16 bytes, the size of the two location longs.
						buf.position(buf.position() + AddressTable.DEFAULT_SIZE - 30);
					}

				} else {
					// A document mismatch advances 36 bytes from just after the document field.
					// The scan stops as soon as that step would reach or pass the page's end
					// position.
					final int nextPos = buf.position() + AddressTable.DEFAULT_SIZE - 10;
					if (nextPos >= limit)
						return null;
					else
						buf.position(nextPos);

				}

			}

			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Collects every record on one page whose document field matches docID, in page order. An
	 * exception is printed, and the matches found so far are returned.
	 */
	public List getAddressTableByDocId(String docID, Page page) {

		List returnList = new ArrayList();
		try {

			AddressTable rec = new AddressTable();

			final int limit = page.getEndPosition();
			page.rewind();
			final ByteBuffer buf = page.getPageData();

			byte[] dest = new byte[rec.identifierLength];

			final ByteBuffer docBytes = ByteBuffer
					.allocate(rec.identifierLength).put(docID.getBytes());
			
			while (page.getPositionInPage() < limit) {
				buf.get(dest, 0, rec.documentIdLength);

				ByteBuffer docBf = ByteBuffer.allocate(rec.identifierLength);
				docBf.put(dest, 0, rec.documentIdLength);
				if (this.compare(docBf, docBytes)) {
					buf.get(dest, 0, rec.identifierLength);

					ByteBuffer nodeBf = ByteBuffer.wrap(dest);

					final long startPos = buf.getLong(page
							.getPositionInPage());
					final long endPos = buf.getLong(page
							.getPositionInPage() + 8);
					rec = new AddressTable(new String(docBf.array()),
							new String(nodeBf.array()), startPos,
							endPos);
					// After the absolute reads, the position still sits at the start of the longs,
					// so it is moved 16 bytes on, past them.
					buf.position(buf.position() + 16);
					returnList.add(rec);
				} else {
					final int nextPos = buf.position() + AddressTable.DEFAULT_SIZE - 10;
					if (nextPos >= limit)
						return returnList;
					else
						buf.position(nextPos);

				}

			}
			return returnList;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnList;
	}

	/**
	 * Runs the same scan as the single-page version over every page of af, at offsets of the
	 * starting position plus j page sizes for j from 0 to the page count minus one. A document
	 * mismatch that would run past a page's end moves on to the next page instead of returning.
	 */
	public List getAddressTableByDocID(String docID, AddressTableFile af) {

		List returnList = new ArrayList();
		try {

			int pageCount = af.getFileHeader().getNumOfPages();
			System.out.println("pageCount = " + pageCount);
			long startPosOfPages = af.getFileHeader().getStartingPosition();
			System.out.println("startPosOfPages = " + startPosOfPages);
			for (int j = 0; j < pageCount; j++) {
				long pageOffset = startPosOfPages + Page.DEFAULT_PAGE_SIZE * j;
				System.out.println("pageOffset = " + pageOffset);
				Page page = af.getPage(af, pageOffset);

				AddressTable rec = new AddressTable();

				final int limit = page.getEndPosition();
				page.rewind();
				final ByteBuffer buf = page.getPageData();

				byte[] dest = new byte[rec.identifierLength];

				final ByteBuffer docBytes = ByteBuffer.allocate(
						rec.identifierLength).put(docID.getBytes());

				while (page.getPositionInPage() < limit) {
					buf.get(dest, 0, rec.documentIdLength);

					ByteBuffer docBf = ByteBuffer
							.allocate(rec.identifierLength);
					docBf.put(dest, 0, rec.documentIdLength);
					if (this.compare(docBf, docBytes)) {
						buf.get(dest, 0, rec.identifierLength);

						ByteBuffer nodeBf = ByteBuffer.wrap(dest);

						final long startPos = buf.getLong(page
								.getPositionInPage());
						final long endPos = buf.getLong(page
								.getPositionInPage() + 8);
						rec = new AddressTable(new String(docBf.array()),
								new String(nodeBf.array()), startPos, endPos);
						buf.position(buf.position() + 16);
						returnList.add(rec);

					} else {
						final int nextPos = buf.position() + AddressTable.DEFAULT_SIZE - 10;
						if (nextPos >= limit)
							break;
						else
							buf.position(nextPos);

					}

				}
			}
			return returnList;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnList;
	}

	/**
	 * Looks for a document and node pair across all pages of af, returning the first match or
	 * null. Unlike the single-page lookup, it reads the document field at its own documentIdLength
	 * width and compares ids as strings. The same removeChar call with the NUL character is
	 * applied to both the stored and the searched side.
	 */
	public AddressTable getAddressTable(String nodeID, String docID,
			AddressTableFile af) {
		try {
			PagedFileHeader fileHeader = af.getFileHeader();
			int pageCount = fileHeader.getNumOfPages();

			long startPosOfPages = af.getFileHeader().getStartingPosition();
			for (int j = 0; j < pageCount; j++) {
				long pageOffset = startPosOfPages + Page.DEFAULT_PAGE_SIZE * j;
				Page page = af.getPage(af, pageOffset);
				AddressTable rec = new AddressTable();

				final int limit = page.getEndPosition();
				page.rewind();
				final ByteBuffer buf = page.getPageData();

				byte[] dest4NodeID = new byte[rec.identifierLength];
				byte[] dest4DocID = new byte[rec.documentIdLength];

				final ByteBuffer docBytes = ByteBuffer
						.allocate(rec.identifierLength).put(docID.getBytes());
				String docBytesStr = new String(docBytes.array());
				docBytesStr = Utils4TXML.removeChar(docBytesStr,
						(char) 0x0000);

				final ByteBuffer nodeBytes = ByteBuffer
						.allocate(rec.identifierLength).put(nodeID.getBytes());
				String nodeBytesStr = new String(nodeBytes.array());
				nodeBytesStr = Utils4TXML.removeChar(nodeBytesStr,
						(char) 0x0000);

				while (page.getPositionInPage() < limit) {
					buf.get(dest4DocID, 0, rec.documentIdLength);

					ByteBuffer docBf = ByteBuffer
							.allocate(rec.documentIdLength);
					docBf.put(dest4DocID);
					String docBfStr = new String(docBf.array());
					docBfStr = Utils4TXML.removeChar(docBfStr, (char) 0x0000);

					if (docBfStr.equals(docBytesStr)) {
						buf.get(dest4NodeID, 0, rec.identifierLength);

						ByteBuffer nodeBf = ByteBuffer.wrap(dest4NodeID);

						String nodeBfStr = new String(nodeBf.array());
						nodeBfStr = Utils4TXML.removeChar(nodeBfStr,
								(char) 0x0000);

						if (nodeBfStr.equals(nodeBytesStr)) {
							// Relative reads here move the position past both longs, unlike the
							// absolute reads in the other lookups.
							final long startPos = buf.getLong();

							final long endPos = buf.getLong();
							rec = new AddressTable(new String(
									docBf.array()), new String(
									nodeBf.array()), startPos, endPos);
							return rec;
						} else {
							// If nodeId doesn't match, skip past the
							// record's locations.
							buf.position(buf.position() + AddressTable.DEFAULT_SIZE - 30);
						}

					} else {
						final int nextPos = buf.position() + AddressTable.DEFAULT_SIZE - 10;
						if (nextPos >= limit)
							break;
						else
							buf.position(nextPos);

					}

				}
			}
			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Equal only when both buffers have the same limit and the same byte at every index below it;
	 * absolute gets leave both positions unchanged. E.g. a 20-byte buffer never equals a 10-byte
	 * one, even when the first 10 bytes match.
	 */
	public boolean compare(ByteBuffer bf, ByteBuffer byteArr) {
		final int bfLength = bf.limit();
		final int arrayLength = byteArr.limit();

		if (bfLength != arrayLength) {
			return false;
		}
		for (int i = 0; i < bfLength; i++) {
			if (bf.get(i) != byteArr.get(i)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Opens the existing file at fileName and prints the lookup result for one node and document
	 * pair, passed in that order.
	 */
	public static void main(String[] args) throws IOException {
		AddressTableFile atf = new AddressTableFile(fileName, false);
		System.out.println(atf.getAddressTable("burak3", "oya4", atf));
		atf.close();
	}

	/**
	 * Reads length bytes, starting at the byte offset of the underlying file, into a new array,
	 * independent of page boundaries.
	 */
	public byte[] read(int offset, int length) throws IOException {
		byte[] b = new byte[length];
		file.seek(offset);
		file.read(b, 0, length);
		return b;
	}
}
