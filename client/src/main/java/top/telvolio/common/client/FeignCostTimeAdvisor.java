/*
 * Times each method call on Spring beans whose class, superclasses, interfaces or annotations
 * carry @FeignClient, and records the call. getPointcut pairs existsAnnotation as class filter
 * with a matcher for every method, and getAdvice wraps each matched call. The advice builds a line
 * of elapsed milliseconds plus the method signature, then passes it and the result, or the
 * exception message, to FeginInfo. Its finally block logs the text of FeginInfo.getCurrent(),
 * writes it to the RPC_LOG file and removes the current entry.
 */
package top.telvolio.common.client;

import java.io.File;
import java.lang.annotation.Annotation;

import org.aopalliance.aop.Advice;
import org.aopalliance.intercept.MethodInterceptor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.ClassFilter;
import org.springframework.aop.MethodMatcher;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.AbstractPointcutAdvisor;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;

import top.doudou.core.util.file.FileReadAndWriteUtil;

/**
 * rpc调用时长拦截全局配置
 **/

@Component
public class FeignCostTimeAdvisor extends AbstractPointcutAdvisor {

    private final static Logger log = LoggerFactory.getLogger(FeignCostTimeAdvisor.class);

    /**
     * The path is relative, so the file sits in a customLog folder under the process's working
     * directory.
     */
    private final static String RPC_LOG = "." + File.separator + "customLog" + File.separator + "rpc.log";

    public static boolean existsAnnotation(Class<?> cs, Class<? extends Annotation> annotation) {
        boolean rs = cs.isAnnotationPresent(annotation);
        if (!rs) {
            rs = cs.getSuperclass() == null ? false : existsAnnotation(cs.getSuperclass(), annotation);
        }
        if (!rs) {
            for (Class<?> f : cs.getInterfaces()) {
                rs = existsAnnotation(f, annotation);
                if (rs) {
                    break;
                }
            }
        }
        if (!rs) {
            for (Annotation an : cs.getAnnotations()) {
                rs = annotation.isAssignableFrom(an.getClass());
                if (rs) {
                    return rs;
                }
            }
            return rs;
        }
        return rs;
    }

    @Override
    public Pointcut getPointcut() {
        return new Pointcut() {
            @Override
            public ClassFilter getClassFilter() {
                return clazz -> existsAnnotation(clazz, FeignClient.class);
            }

            @Override
            public MethodMatcher getMethodMatcher() {
                // This matches every method, including Object methods such as toString, which the
                // advice filters out below.
                return MethodMatcher.TRUE;
            }
        };
    }


    @Override
    public Advice getAdvice() {
        return (MethodInterceptor) invocation -> {
            try {
                // Only proceed is timed, so building and shortening the signature text is not
                // counted.
                long start = System.currentTimeMillis();
                Object result = invocation.proceed();
                long end = System.currentTimeMillis();
                String rpc = "cost(ms)：" + (end - start) + "       " + invocation.getMethod();
                // toString() on the client proxy returns before any FeginInfo is recorded, though
                // the finally block still runs.
                if (rpc.contains("java.lang.String java.lang.Object.toString()")) {
                    return result;
                }
                if (rpc.contains("com.zhcf.carloan.commons.utils.JsonResponse")) {
                    rpc = rpc.replace("com.zhcf.carloan.commons.utils.JsonResponse", "JsonResponse").replaceAll("com.zhcf.carloan.", "").replaceAll("com.zhcf.client.", "").replace("public abstract", "");
                }
                if (rpc.contains("top.doudou.base.respond.Result")) {
                    // For example, "public abstract top.doudou.base.respond.Result a.Api.get()"
                    // becomes " Result a.Api.get()".
                    rpc = rpc.replace("top.doudou.base.respond.Result", "Result").replace("public abstract", "");
                }
                FeginInfo.setRequestInfo(rpc);
                FeginInfo.setResult(result);
                return result;
            } catch (Exception e) {
                // Stores the message so the finally block still writes it, then rethrows the same
                // exception.
                FeginInfo.setResult(e.getLocalizedMessage());
                throw e;
            } finally {
                // Writes to the log file and clears the current FeginInfo only when its text is
                // not blank.
                String result = FeginInfo.getCurrent().toString();
                if (StringUtils.isNotBlank(result)) {
                    log.info("---->   " + result);
                    FileReadAndWriteUtil.writeObjToFile(result, new File(RPC_LOG));
                    FeginInfo.removeCurrent();
                }
            }

        };
    }
}
