/*
 * Times calls on Spring beans whose class, superclass chain, interfaces or annotations carry
 * FeignClient, and prints and appends each call's cost, method and result to a log file. The
 * pointcut's class filter runs the recursive existsAnnotation check, its method matcher accepts
 * every method, and the advice wraps the call. The advisor is registered only when WriteLogToFile
 * is on the classpath.
 */
package top.telvolio.common.client;

import java.io.File;
import java.lang.annotation.Annotation;

import org.aopalliance.aop.Advice;
import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.ClassFilter;
import org.springframework.aop.MethodMatcher;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.AbstractPointcutAdvisor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;

import top.doudou.common.tool.aspect.WriteLogToFile;

@Component
@ConditionalOnClass(WriteLogToFile.class)
public class FeignCostTimeAdvisor extends AbstractPointcutAdvisor {
    private static final String RPC_LOG;

    static {
        // Relative path, so the file lands in customLog under the process working directory.
        RPC_LOG = "." + File.separator + "customLog" + File.separator + "rpc.log";
    }

    /**
     * 如果一个类，或接口，或注解，在setClass上存在annotation，则返回true
     *
     * @param setClass   类
     * @param annotation 注解
     * @return 存在则返回真
     */
    public static boolean existsAnnotation(Class<?> setClass, Class<? extends Annotation> annotation) {
        boolean isTrue = setClass.isAnnotationPresent(annotation);//基础类，在基础类上验证
        // 在父类上验证
        if (!isTrue) {
            // Recurses up the superclass chain, stopping when getSuperclass returns null past
            // Object or for interfaces.
            isTrue = setClass.getSuperclass() != null && existsAnnotation(setClass.getSuperclass(), annotation);
        }

        //在接口上验证
        if (!isTrue) {
            for (Class<?> f : setClass.getInterfaces()) {
                // Each interface is checked recursively, so annotations on super-interfaces also
                // count.
                isTrue = existsAnnotation(f, annotation);// 验证
                if (isTrue) {
                    break;
                }
            }
        }

        //在注解上验证
        if (!isTrue) {
            for (Annotation an : setClass.getAnnotations()) {
                isTrue = annotation.isAssignableFrom(an.getClass());// 验证
                if (isTrue) {
                    return isTrue;
                }
            }
        }
        return isTrue;
    }

    @Override
    public Pointcut getPointcut() {
        return new Pointcut() {
            @Override
            public ClassFilter getClassFilter() {
                return (clazz -> {
                    //拦截FeignClient注解
                    return existsAnnotation(clazz, FeignClient.class);
                });
            }

            @Override
            public MethodMatcher getMethodMatcher() {
                return MethodMatcher.TRUE;
            }
        };
    }

    @Override
    public Advice getAdvice() {
        return (MethodInterceptor) invocation -> {
            long start = System.currentTimeMillis();
            // If proceed throws, nothing is logged and the exception propagates unchanged.
            Object result = invocation.proceed();

            long end = System.currentTimeMillis();
            String rpc = "cost(ms)：" + (end - start) + "       方法：" + invocation.getMethod() + "       result：" + result;
            // Skips any entry whose text contains the Object.toString signature, so toString calls
            // on the proxied client are not logged.
            if (!rpc.contains("java.lang.String java.lang.Object.toString()")) {
                System.out.println("===>   " + rpc);
                WriteLogToFile.logToFile(RPC_LOG, rpc);
            }
            return result;
        };
    }
}
