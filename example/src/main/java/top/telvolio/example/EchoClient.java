package top.telvolio.example;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "echo", url = "http://localhost:${server.port:8080}")
public interface EchoClient {

    @GetMapping("/echo")
    String echo(@RequestParam(value = "text", required = false) String text);
}
