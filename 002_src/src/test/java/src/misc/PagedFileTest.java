package src.misc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A paged file appends pages after its header, reads each page back with the data written to it,
 * rewrites a page in place, and keeps its page count in the header across a reopen.
 */
public class PagedFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAndReadsPages() throws Exception {
		String name = folder.newFile().getPath();
		PagedFile file = new PagedFile(name, true);
		Page first = page("first page");
		Page second = page("second page");
		file.AppendPage(first);
		file.AppendPage(second);
		assertEquals(PagedFileHeader.DEFAULT_HEADER_LENGTH + Page.DEFAULT_PAGE_SIZE, second.getPosition());

		Page read = file.readPage(first.getPosition());
		read.appendPageData(" updated".getBytes());
		file.updatePage(read);
		file.close();

		PagedFile reopened = new PagedFile(name, false);
		assertEquals(2, reopened.getFileHeader().getNumOfPages());
		assertEquals("first page updated", text(reopened.readPage(first.getPosition())));
		assertEquals("second page", text(reopened.readPage(second.getPosition())));
		reopened.close();
	}

	@Test
	public void opensAnExistingFileAndRereadsItsHeader() throws Exception {
		String name = folder.newFile().getPath();
		PagedFile file = new PagedFile(name, true);
		file.AppendPage(page("first page"));
		file.close();

		PagedFile opened = new PagedFile(new File(name));
		assertEquals(0, opened.getPageSize());
		opened.AppendPage(page("second page"));
		opened.close();
		assertEquals(2, new PagedFile(name, false).getFileHeader().getNumOfPages());

		PagedFileHeader header = new PagedFileHeader(PagedFileHeader.DEFAULT_HEADER_LENGTH);
		header.setNumOfPages(3);
		byte[] data = header.getHeaderData().array().clone();
		header.setNumOfPages(5);
		header.setHeaderData(data);
		assertEquals(3, header.getNumOfPages());
	}

	private static Page page(String text) {
		Page page = new Page();
		page.appendPageData(text.getBytes());
		return page;
	}

	/** The bytes between the page header and the page's end position. */
	private static String text(Page page) {
		int end = page.getEndPosition();
		page.rewind();
		ByteBuffer data = page.getPageData();
		byte[] bytes = new byte[end - data.position()];
		data.get(bytes);
		return new String(bytes);
	}
}
