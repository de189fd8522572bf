/*
 * Decodes one form submission into flags and values. The request constructor marks a button
 * pressed when its parameter is present, reads the page number and operation, stores the action,
 * and then publishes the object as the request attribute BUTTONS. Callers query it through the
 * is/get methods. The no-argument constructor reads nothing, so page is 0, op is null and every
 * flag is false.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.helper.Utils;
import com.siemens.tr.ik.misc.Operation;
import com.siemens.tr.ik.misc.WebOperation;

import javax.servlet.http.HttpServletRequest;

public class Buttons {

	/**
	 * Name of the request parameter read into action.
	 */
	public static final String ACTION = "ACTION";

	/**
	 * Request attribute key under which the request constructor stores the instance.
	 */
	public static final String BUTTONS = "BUTTONS";

	private boolean submit = false;

	private boolean copy = false;

	private boolean insert = false;

	private boolean insertThenUpdate = false;

	private boolean update = false;

	private boolean delete = false;

	private boolean get = false;

	private boolean list = false;

	private boolean reset = false;

	private boolean save = false;

	/**
	 * -1 when the request has no PAGE parameter, 0 when built without a request.
	 */
	private int page;

	private String action;

	private Operation op = null;

	public String getAction() {
		// Normalises null to "" so callers can compare without a null check.
		return Utils.getNullStr(action, "");
	}

	public void setAction(String action) {
		this.action = Utils.getNullStr(action, "");
	}

	public Buttons(){
		
	}
	
	public Buttons(HttpServletRequest request) {
		
		setCopy(this.getButton(request, "btnCopy"));
		setDelete(this.getButton(request, "btnDelete"));
		setGet(this.getButton(request, "btnGet"));
		setInsert(this.getButton(request, "btnInsert"));
		setList(this.getButton(request, "btnList"));
		setSubmit(this.getButton(request, "btnSubmit"));
		setUpdate(this.getButton(request, "btnUpdate"));
		setInsertThenUpdate(this.getButton(request, "btnInsertThenUpdate"));

		setReset(this.getButton(request, "btnReset"));
		setSave(this.getButton(request, "btnSave"));

		// Integer.parseInt throws NumberFormatException for a non-numeric PAGE such as "abc", and
		// that exception leaves the constructor. An absent PAGE keeps -1.
		String pageStr = request.getParameter("PAGE");
		this.page = -1;
		if (pageStr != null) {
			this.page = Integer.parseInt(pageStr);
		}
		// The match ignores case, so "copy" and "Update" both match. Any other value, including a
		// missing one, selects WebOperation.DEFAULT.
		String op = Utils.getNullStr(request.getParameter("OP"), "");

		if (op.equalsIgnoreCase("COPY")) {
			setOp(WebOperation.COPY);
		} else if (op.equalsIgnoreCase("UPDATE")) {
			setOp(WebOperation.UPDATE);
		} else {
			setOp(WebOperation.DEFAULT);
		}

		setAction(request.getParameter(ACTION));

		// Published last, so readers of the attribute see a fully initialised object.
		request.setAttribute(BUTTONS, this);
	}

	/**
	 * Only the presence of the parameter counts, not its value. The ".y" form covers image submit
	 * buttons, which browsers send as name.x and name.y coordinates instead of name.
	 */
	protected boolean getButton(HttpServletRequest request, String btnName) {
	
		String value = request.getParameter(btnName);
		if(value == null){
			value = request.getParameter(btnName + ".y");
		}
		if(value == null){
			return false;
		}else{
			return true;
		}
		
	}

	private boolean getButton_xx(String value){
		if(value == null){
			return false;
		}else{
			return true;
		}
	}

	public int getPage() {
		return page;
	}

	public boolean isCopy() {
		return copy;
	}

	public boolean isDelete() {
		return delete;
	}

	public boolean isGet() {
		return get;
	}

	public boolean isInsert() {
		return insert;
	}

	public boolean isInsertThenUpdate() {
		return insertThenUpdate;
	}

	public boolean isList() {
		return list;
	}

	public boolean isSubmit() {
		return submit;
	}

	public boolean isUpdate() {
		return update;
	}

	protected void setCopy(boolean newCopy) {
		copy = newCopy;
	}

	protected void setDelete(boolean newDelete) {
		delete = newDelete;
	}

	protected void setGet(boolean newGet) {
		get = newGet;
	}

	protected void setInsert(boolean newInsert) {
		insert = newInsert;
	}

	protected void setInsertThenUpdate(boolean newInsertThenUpdate) {
		insertThenUpdate = newInsertThenUpdate;
	}

	protected void setList(boolean newList) {
		list = newList;
	}

	void setPage(int newPage) {
		page = newPage;
	}

	protected void setSubmit(boolean newSubmit) {
		submit = newSubmit;
	}

	protected void setUpdate(boolean newUpdate) {
		update = newUpdate;
	}

	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}

	public boolean isSave() {
		return save;
	}

	private void setSave(boolean save) {
		this.save = save;
	}

	public Operation getOp() {
		return op;
	}

	public void setOp(Operation op) {
		this.op = op;
	}
}
