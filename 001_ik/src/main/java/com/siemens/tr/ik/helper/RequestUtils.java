/*
 * Keeps a short history of visited pages in the HTTP session under BACK2LIST. Each entry is the
 * servlet path plus the query's first parameter.
 */
package com.siemens.tr.ik.helper;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequestUtils {

	public static final String BACK2LIST = "BACK2LIST"; 
	private static final int MAXBACK2LISTSIZE =  1  ;
	
	public static void addBack2List(HttpServletRequest request) {
		HttpSession session = request.getSession();
		List back2List;
		Object obj = session.getAttribute(BACK2LIST);
		if (obj == null ) {
			back2List = new ArrayList();
			session.setAttribute(BACK2LIST, back2List);
		}
		else {
			back2List = (List) obj;
		}
		
		int size = back2List.size();
		String actionParam = request.getQueryString();
		
		
		if(actionParam == null) {
			actionParam ="";
		}else {
			// Only the text before the first & is kept, so /list.do with action=show&id=5 is
			// stored as /list.do?action=show. A query starting with & is kept whole.
			int i = request.getQueryString().indexOf("&");
			if(i > 0) {
				actionParam = request.getQueryString().substring(0, i);
			}
		}
		
		String url = request.getServletPath()+"?"+  actionParam;

		if(size <= 0) {
			back2List.add(url);
		}else if(!back2List.get(size -1).equals(url)) {
				back2List.add(url);
				if(back2List.size() > MAXBACK2LISTSIZE) {
					back2List.remove(0);
				}
			}

		System.out.println("back List:"+  back2List);
	}
	
	
}
