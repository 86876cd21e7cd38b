package top.telvolio.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.telvolio.common.client.EnableClient;

/**
 * The library's example: /call calls /echo of this same app through {@link EchoClient}.
 */
@SpringBootApplication(scanBasePackages = "top.telvolio")
@EnableClient
@EnableFeignClients
@RestController
public class ExampleApplication {

    private final EchoClient echoClient;

    public ExampleApplication(EchoClient echoClient) {
        this.echoClient = echoClient;
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/echo")
    public String echo(@RequestParam String text,
                       @RequestHeader(value = "Authorization", required = false) String authorization,
                       @RequestHeader(value = "X-Trace", required = false) String trace) {
        return "text=" + text + ", Authorization=" + authorization + ", X-Trace=" + trace;
    }

    @GetMapping("/call")
    public String call(@RequestParam(required = false) String text) {
        return echoClient.echo(text);
    }
}
