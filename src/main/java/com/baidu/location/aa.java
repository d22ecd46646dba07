/*
 * Lazily creates one shared instance that owns one Handler, returned by J(). That handler sends
 * messages whose what is 92 to the private a(), but only while the flag m.gO is set.
 */
package com.baidu.location;

import android.os.Handler;
import android.os.Message;

class aa implements d {
	static aa a = null;
	
    static public aa I() {
    	if (a == null)
    		a = new aa();
    	return a;
    }

	U R;
	
	Handler S = null;

    public class a extends Handler {
        
        public void handleMessage(Message paramMessage) {
        	
        	// When m.gO is false the method returns here, so the superclass handleMessage is
        	// skipped as well.
        	if (!m.gO)
        		return;

            switch (paramMessage.what) {
            case 92:
            	aa.this.a();
            	break;

            }
            super.handleMessage(paramMessage);
        }
    }

    private aa() {
    	R = null;
    	S = new a();
    }
    
    private void a() {
    	try {
    		if (j.gu) {
    			if (J.aK) {
    			}
    		}
    	} catch (Exception e) {
    		
    	}
    	
    }

	public void L() {

	}
	
	public void H() {
		// R is set to null even when it was already null, so a second call does nothing more.
		if (R != null)
			R.v();
		R = null;
	}
	
	public Handler J() {
		return S;
	}
}
