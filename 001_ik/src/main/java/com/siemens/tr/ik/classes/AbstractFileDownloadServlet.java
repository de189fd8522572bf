/*
 * Streams a file to the HTTP response for subclasses that pick the file through getFile. The
 * content type is set only when getContentType returns a string that StringUtils.strOk accepts;
 * the default null leaves it unset. The file name goes into an inline Content-Disposition header.
 * The bytes are copied in chunks of getByteSize bytes, 8192 by default. Any IOException is printed
 * and swallowed, so a failure partway leaves a partly written response.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.helper.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractFileDownloadServlet extends BaseServlet{

	@Override
	public void performTask(HttpServletRequest request, HttpServletResponse response) {
		
		File file = getFile(request);

		String contentType = getContentType();
		
		if(StringUtils.strOk(contentType)){
        	response.setContentType(contentType);
		}
        
        response.setHeader("Content-Disposition","inline; filename="+file.getName());        
        
        OutputStream out;
		try {
			out = response.getOutputStream();
	        FileInputStream in = new FileInputStream(file);	        
	        byte[] buff = new byte[getByteSize()];
	
	        int i = in.read(buff);
	        // InputStream.read returns -1 at end of file, which ends the loop. If getByteSize were
	        // overridden to 0, read would return 0 and nothing would be written.
	        while(i > 0){
	            out.write(buff,0,i);
	            i = in.read(buff);
	        }
	        out.flush();
	        out.close();	        
	        in.close();
        
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	protected String getContentType(){
		return(null);
	}

	protected int getByteSize(){
		return(8192);
	}

	protected abstract File getFile(HttpServletRequest request);

}
