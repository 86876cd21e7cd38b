/*
 * Keeps one record per thread of a remote call's URL text, timing text and result, so code on that
 * thread can fill it in piecemeal and print it. Each static setter works through getCurrent, which
 * creates the record on first use, and removeCurrent discards it.
 */
package top.telvolio.common.client;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class FeginInfo {

    private static final Logger log = LoggerFactory.getLogger(FeginInfo.class);

    /**
     * Holds the record until removeCurrent runs, so a reused thread otherwise still sees the
     * previous call's values.
     */
    private static final ThreadLocal<FeginInfo> LOCAL = new ThreadLocal<>();

    private String requestInfo;

    private String urlInfo;

    private Object result;

    private FeginInfo() {
    }

    public static FeginInfo setUrlInfo(String urlInfo){

        FeginInfo current = getCurrent();
        current.urlInfo = urlInfo;
        return current;
    }

    public static FeginInfo setRequestInfo(String requestInfo){
        FeginInfo current = getCurrent();
        current.requestInfo = requestInfo;
       return current;
    }

    public static FeginInfo setResult(Object result){
        FeginInfo current = getCurrent();
        current.result = result;
        return current;
    }

    public static FeginInfo getCurrent(){
        FeginInfo data = LOCAL.get();
        if(data == null){
            data = new FeginInfo();
            LOCAL.set(data);
        }
        return LOCAL.get();
    }

    public static void removeCurrent(){
        LOCAL.remove();
    }


    /**
     * Omits empty URL or timing text and a null result, so a fresh record prints as an empty
     * string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if(StringUtils.isNotEmpty(urlInfo)){
            sb.append("feign调用信息:   "+urlInfo+"\n");
        }
        if(StringUtils.isNotEmpty(requestInfo)){
            sb.append("\t\t耗时:   "+requestInfo+"\n");
        }
        if(null!=result){
            sb.append("\t\tresult:   "+result);
        }
        return sb.toString();
    }
}
