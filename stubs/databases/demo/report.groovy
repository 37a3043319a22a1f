// Demo Groovy object: a small report of the database's objects
def items = ["index", "counter", "style"]
def report = new StringBuilder()
/* numbered, one object a line */
items.eachWithIndex { item, i ->
  report << (i + 1) << ". " << item << '\n'
}
$// the user comes from the Palio session
report << "for " << $#user
return report.toString()
