package com.siemens.tr.ik.classes;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class FileDownloadBaseServlet extends BaseServlet implements Constants4Application {
	public static final String DOWNLOAD_CONTEXT = "/download";
	public FileDownloadBaseServlet() {
		super();
	}
	@Override
	public void performTask(HttpServletRequest request, HttpServletResponse response) {
		String prefixPath = getContextPath(request) + getPrefix(request);
		String f = getFileName(request);
		String filePath = prefixPath + "/" + f;
		try {
			response.sendRedirect(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	protected String getContextPath(HttpServletRequest request) {
		// Always uses the http scheme and leaves out the request's port.
		return "http://" + request.getServerName() + DOWNLOAD_CONTEXT;
	}

	protected abstract String getPrefix(HttpServletRequest request);

	protected String getFileName(HttpServletRequest request){
		return request.getParameter("file");
	}
}
