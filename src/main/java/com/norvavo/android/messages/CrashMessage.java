package com.norvavo.android.messages;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Protocol;

import org.json.JSONObject;

/**
 * Crash message instance, contains debug info data.
 */
public class CrashMessage extends Message
{
    /**
     * Lets subclasses such as LogMessage keep the debug info payload under a different message
     * type.
     */
    protected CrashMessage(Protocol.MC.MessageType type)
    {
        super(type);
    }
    
    private DebugInfo debugInfo;
    
    public CrashMessage()
    {
        super(Protocol.MC.MessageType.CRASH);
        this.debugInfo = null;
    }
    
    /**
     * Get debug info instance.
     * 
     * @return the debug info instance
     */
    public DebugInfo getDebugInfo()
    {
        return debugInfo;
    }
    
    @Override
    public Protocol.MC.MessageGroup getGroup()
    {
        return Protocol.MC.MessageGroup.ISSUE;
    }
    
    /**
     * Set debug info details.
     * 
     * @param debugInfo the debug info details instance
     */
    public void setDebugInfo(DebugInfo debugInfo)
    {
        this.debugInfo = debugInfo;
    }
    
    /**
     * Set debug info details from throwable instance.
     * 
     * @param throwable - exception instance 
     */
    public void setDebugInfo(Throwable throwable)
    {
        setDebugInfo(DebugInfo.fromThrowable(throwable));
    }
    
    /**
     * Set message details from throwable (exception or error) instance.
     * 
     * @param throwable - the throwable instance
     */
    public void setMessage(Throwable throwable)
    {
        // Only one level of cause is unwrapped: the direct cause's text is reported and deeper
        // causes are not followed. throwable must not be null.
        if (null != throwable.getCause())
        {
            throwable = throwable.getCause();
        }
        
        // Assertion errors get a fixed label instead of the class name, e.g. "Assertion Error ->
        // expected 3". Other throwables give "java.lang.IllegalStateException -> closed".
        if (throwable instanceof AssertionError)
        {
            String msg = "Assertion Error -> "
                + throwable.getMessage();
            setMessage(msg);
        }
        else
        {
            String msg = throwable.getClass().getName()
                + " -> " + throwable.getMessage();
            setMessage(msg);
        }
    }

    @Override
    public JSONObject toDataJson() {
        JSONObject json = super.toDataJson();
        // When no debug info was set, debug_info is left out rather than written as null.
        if (null != debugInfo) {
            JsonUtils.safePut(json, "debug_info", debugInfo.toJson());
        }
        return json;
    }
}
