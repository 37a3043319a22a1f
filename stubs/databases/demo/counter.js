// Demo script: counts the clicks on the page
function Counter(start) {
  this.count = start || 0;
}
Counter.prototype.click = function () {
  this.count++;
  /* shown in the title */
  document.title = 'Clicks: ' + this.count;
};
var counter = new Counter($@start);
$if($#debug, [ console.log("counter ready: " + counter.count); ])
