package com.valdelia.zxsy.mvp;

/**
 * Carries a request from a view to its presenter and the reply back: what tells the replies apart,
 * obj holds the request's input and then the response, objs several inputs.
 */
public class Message {

    public int what;
    public Object obj;
    public Object[] objs;
    private IView target;

    public static Message obtain(IView target) {
        Message message = new Message();
        message.target = target;
        return message;
    }

    public static Message obtain(IView target, Object obj) {
        Message message = obtain(target);
        message.obj = obj;
        return message;
    }

    public IView getTarget() {
        return target;
    }

    /**
     * Hands this message to its target's handleMessage, then lets it go.
     */
    public void HandleMessageToTarget() {
        if (target == null) {
            throw new IllegalStateException("target is null");
        }
        target.handleMessage(this);
        recycle();
    }

    public void recycle() {
        what = 0;
        obj = null;
        objs = null;
        target = null;
    }
}
