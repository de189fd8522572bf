/*
 * Renders a container by rendering each child Replicable in collection order and concatenating the
 * results. The concatenation goes in place of %data% in the container's own pattern; Row and Table
 * build on this.
 */
package com.siemens.tr.ik.report;

import com.siemens.tr.ik.helper.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class CompositeReplicable extends Replicable {

	private Collection data;

	public Object data() {
		return data;
	}

	protected void setData(Collection data) {
		this.data = data;
	}

	protected void setDataArray(Replicable[] data) {
		setData(Arrays.asList(data));
	}

	public String replace() {
		//format text
		StringBuffer sb = new StringBuffer();
		// Every element must be a Replicable or the cast fails, and data must be set before this
		// runs.
		for ( Iterator it = data.iterator(); it.hasNext(); ) {
			Replicable rep = (Replicable)it.next();
			sb.append(rep.replace());
		}
		return StringUtils.replace(pattern().value(), "%data%", sb.toString());
	}
}
